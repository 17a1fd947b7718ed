/*
 * Holds one page of promotions as Promotion records, with paging strings. Promotion repeats the
 * fields of PromotionDetails without the photo list and adds Distance. toString prints the paging
 * strings, the list, then the base response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class PromotionListBean extends BaseBeanRsp{
    public String totalpage;
    public String pagenow;
    public List<Promotion> list;

    /**
     * Promotion is a non-static inner class, so each instance is bound to an enclosing
     * PromotionListBean. It does not extend BaseBeanRsp, so entries carry no base response fields.
     */
    public class Promotion {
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
        public String IsOver;
        public String Longitude;
        public String Latitude;
        /**
         * Distance is text, like the coordinates, so sorting by it needs a numeric parse: as
         * strings, '12' sorts before '9'.
         */
        public String Distance;

        @Override
        public String toString() {
            return "Promotion{" +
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
                    ", Distance='" + Distance + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PromotionListBean{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                "} " + super.toString();
    }
}
