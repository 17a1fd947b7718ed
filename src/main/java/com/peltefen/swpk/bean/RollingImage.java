/*
 * Describes one image entry with ordering, status, picture paths and a link target, all as
 * strings. toString prints every field, followed by the base response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

public class RollingImage extends BaseBeanRsp {
    public String RcmdId;
    public String CategoryId;
    public String RelateType;
    /**
     * SortNo is a string, so ordering by it as text puts '10' before '2'.
     */
    public String SortNo;
    public String AddDate;
    public String Status;
    public String Title;
    public String PicPath;
    public String PicPathSmall;
    /**
     * These three fields are raw strings with no parsing here, so whatever reads them must
     * interpret the values itself.
     */
    public String IsPageJump;
    public String LinkType;
    public String LinkString;

    @Override
    public String toString() {
        return "RollingImage{" +
                "RcmdId='" + RcmdId + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", RelateType='" + RelateType + '\'' +
                ", SortNo='" + SortNo + '\'' +
                ", AddDate='" + AddDate + '\'' +
                ", Status='" + Status + '\'' +
                ", Title='" + Title + '\'' +
                ", PicPath='" + PicPath + '\'' +
                ", PicPathSmall='" + PicPathSmall + '\'' +
                ", IsPageJump='" + IsPageJump + '\'' +
                ", LinkType='" + LinkType + '\'' +
                ", LinkString='" + LinkString + '\'' +
                "} " + super.toString();
    }
}
