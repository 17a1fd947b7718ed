/*
 * Carries a single news detail response as a flat set of string fields, including numeric-looking
 * ones such as Click. toString prints each field in declaration order, followed by the base
 * response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

/**
 * 资讯详细页响应内容
 */

public class NewsDetailBean extends BaseBeanRsp {
    public String a_id;
    public String BrandId;
    public String CategoryID;
    public String Title;
    public String Author;
    public String Keyword;
    public String PostTime;
    public String DisplayStyle;
    public String PicPath;
    /**
     * Click is a String, not a number, so any counting or comparison must parse it first, and a
     * missing value stays null.
     */
    public String Click;
    public String ShortDescript;
    public String CanCommnet;
    public String ArtContent;

    @Override
    public String toString() {
        return "NewsDetailBean{" +
                "a_id='" + a_id + '\'' +
                ", BrandId='" + BrandId + '\'' +
                ", CategoryID='" + CategoryID + '\'' +
                ", Title='" + Title + '\'' +
                ", Author='" + Author + '\'' +
                ", Keyword='" + Keyword + '\'' +
                ", PostTime='" + PostTime + '\'' +
                ", DisplayStyle='" + DisplayStyle + '\'' +
                ", PicPath='" + PicPath + '\'' +
                ", Click='" + Click + '\'' +
                ", ShortDescript='" + ShortDescript + '\'' +
                ", CanCommnet='" + CanCommnet + '\'' +
                ", ArtContent='" + ArtContent + '\'' +
                "} " + super.toString();
    }
}
