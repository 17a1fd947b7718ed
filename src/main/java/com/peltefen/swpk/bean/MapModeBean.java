/*
 * Carries one map point from a response: text and picture fields, a relation type and id, and a
 * coordinate pair held as doubles. Its toString chains to the base response's own text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

public class MapModeBean extends BaseBeanRsp {
    public String LocId;
    public String RelateType;
    public String RelateId;//和详细页id
    public String Title;
    public String ShortDesc;
    public String Pic;
    /**
     * Longitude and Latitude are primitive doubles, so a point that was never set reads as 0.0,
     * 0.0 rather than null.
     */
    public double Longitude;
    public double Latitude;

    @Override
    public String toString() {
        return "MapModeBean{" +
                "LocId='" + LocId + '\'' +
                ", RelateType='" + RelateType + '\'' +
                ", RelateId='" + RelateId + '\'' +
                ", Title='" + Title + '\'' +
                ", ShortDesc='" + ShortDesc + '\'' +
                ", Pic='" + Pic + '\'' +
                ", Longitude=" + Longitude +
                ", Latitude=" + Latitude +
                "} " + super.toString();
    }

    public String getRelateId() {
        return RelateId;
    }

    public void setRelateId(String relateId) {
        RelateId = relateId;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }
}
