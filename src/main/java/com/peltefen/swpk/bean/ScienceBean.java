/*
 * Carries one entry with a title, address, contact, price, opening time, pictures, descriptions, a
 * voice URL and coordinates, all as strings. It is also the element type of ScienceListBean.list.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

public class ScienceBean extends BaseBeanRsp{
    public String FcId;
    public String Title;
    public String CategoryId;
    public String Address;
    public String Contact;
    public String Price;
    public String OpenTime;
    public String PicPath;
    public String PicPathSmall;
    public String ShortDesc;
    public String Description;
    public String VoiceUrl;
    /**
     * IsInside is a string flag, and the coordinates and Distance are text, so each must be parsed
     * before any boolean or numeric use; unset values are null.
     */
    public String IsInside;
    public String Longitude;
    public String Latitude;
    public String Distance;

    /**
     * toString prints all sixteen fields in order, then super.toString().
     */
    @Override
    public String toString() {
        return "ScienceBean{" +
                "FcId='" + FcId + '\'' +
                ", Title='" + Title + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", Address='" + Address + '\'' +
                ", Contact='" + Contact + '\'' +
                ", Price='" + Price + '\'' +
                ", OpenTime='" + OpenTime + '\'' +
                ", PicPath='" + PicPath + '\'' +
                ", PicPathSmall='" + PicPathSmall + '\'' +
                ", ShortDesc='" + ShortDesc + '\'' +
                ", Description='" + Description + '\'' +
                ", VoiceUrl='" + VoiceUrl + '\'' +
                ", IsInside='" + IsInside + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Distance='" + Distance + '\'' +
                "} " + super.toString();
    }
}
