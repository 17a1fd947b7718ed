/*
 * Carries one promotion's detail response: string fields for times, place, price and coordinates,
 * plus a PhotoList of PhotoBean entries. toString prints them all in order, followed by the base
 * response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class PromotionDetails extends BaseBeanRsp{
    public String ActId;
    public String Title;
    public String BeginTime;
    public String EndTime;
    public String Address;
    public String Contact;
    public String PicPath;
    public String PicPathSmall;
    public String ShortDesc;
    public String Price;
    /**
     * IsOver, Price and the coordinates are strings, so any flag check or numeric use needs
     * parsing, and a missing value is null.
     */
    public String IsOver;
    public String Longitude;
    public String Latitude;
    /**
     * PhotoList prints through each PhotoBean's toString, which PhotoBean does not override, so
     * each entry shows as its class name and hash.
     */
    public List<PhotoBean> PhotoList;

    @Override
    public String toString() {
        return "PromotionDetails{" +
                "ActId='" + ActId + '\'' +
                ", Title='" + Title + '\'' +
                ", BeginTime='" + BeginTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Address='" + Address + '\'' +
                ", Contact='" + Contact + '\'' +
                ", PicPath='" + PicPath + '\'' +
                ", PicPathSmall='" + PicPathSmall + '\'' +
                ", ShortDesc='" + ShortDesc + '\'' +
                ", Price='" + Price + '\'' +
                ", IsOver='" + IsOver + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", PhotoList=" + PhotoList +
                "} " + super.toString();
    }
}
