/*
 * Detail response for a scenic spot: title, price, contact, opening time, picture paths,
 * coordinates, a voice URL, description, comment count and a photo list, added to the common
 * response fields. Every scalar field is a string, so callers must parse values such as Longitude,
 * Latitude, Price and Distance before doing any arithmetic.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

/**
 * 名胜详情
 *
 */
public class AttractionsDetailsBean extends BaseBeanRsp {
    /**
     * Distance : 0.0
     * CategoryId : 0
     * Address : 0
     * Contact : 0
     * Title : 重庆大学
     * Price : 25
     * OpenTime : 0
     * PicPath : /newswpk/attractions/1024-768/20150724113233_753.jpg
     * PicPathSmall : /newswpk/attractions/150-150/20150806092558_654.jpg
     * ShortDesc : 0
     * IsInside : 1
     * Longitude : 116.49185
     * Latitude : 39.81255
     * VoiceUrl : 0
     * Description : 爱尔兰   阿迪    阿多个   阿多个   发达
     */

    public String Distance;
    public String CategoryId;
    public String Address;
    public String Contact;
    public String Title;
    public String Price;
    public String OpenTime;
    public String PicPath;
    public String PicPathSmall;
    public String ShortDesc;
    public String IsInside;
    public String Longitude;
    public String Latitude;
    public String VoiceUrl;
    public String Description;
    public String FcId;
    public String CommentNum;
    /**
     * The only non-string field; a list of PhotoBean entries.
     */
    public List<PhotoBean> PhotoList;


    @Override
    public String toString() {
        // The output is labelled ScienceBean and leaves out CommentNum and PhotoList. It ends with
        // the base fields from super.toString().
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
