/*
 * Carries one store: location names, contacts, pictures, flags and coordinates as strings, a
 * PhotoList of PhotoBean entries, and a SubPics list of the inner Subpic records. It is also the
 * element type of StoreListBean.list, so list and detail responses share this shape.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class StoreBean extends BaseBeanRsp{
    public String StoreId;
    public String StoreName;
    public String AddDate;
    public String ProvinceName;
    public String CityName;
    public String DistrictName;
    public String StoreAddress;
    public String ShopKeeper;
    public String Telephone;
    public String Cellphone;
    public String PicPath;
    public String PicPathSmall;
    public String StoreDesc;
    /**
     * IsInside and IsVerified are string flags, so a check must compare text, and a missing flag
     * is null rather than false.
     */
    public String IsInside;
    public String IsVerified;//是否认证
    public String CategoryId;
    public String Longitude;
    public String Latitude;
    public String Distance;
    /**
     * PhotoList and SubPics hold pictures in two shapes: PhotoBean keeps AspectRatio as a float,
     * while Subpic keeps it as a string that needs parsing.
     */
    public List<PhotoBean> PhotoList;
    /**
     * Subpic is a non-static inner class, so each instance needs an enclosing StoreBean.
     */
    public class Subpic {
        public String PhotoId;
        public String PicPath;
        public String PicPathSmall;
        public String Title;
        public String AspectRatio;

        @Override
        public String toString() {
            return "Subpic{" +
                    "PhotoId='" + PhotoId + '\'' +
                    ", PicPath='" + PicPath + '\'' +
                    ", PicPathSmall='" + PicPathSmall + '\'' +
                    ", Title='" + Title + '\'' +
                    ", AspectRatio='" + AspectRatio + '\'' +
                    '}';
        }
    }
    public List<Subpic> SubPics;

    /**
     * toString prints SubPics but not PhotoList, and does not append the base response text.
     */
    @Override
    public String toString() {
        return "StoreBean{" +
                "StoreId='" + StoreId + '\'' +
                ", StoreName='" + StoreName + '\'' +
                ", AddDate='" + AddDate + '\'' +
                ", ProvinceName='" + ProvinceName + '\'' +
                ", CityName='" + CityName + '\'' +
                ", DistrictName='" + DistrictName + '\'' +
                ", StoreAddress='" + StoreAddress + '\'' +
                ", ShopKeeper='" + ShopKeeper + '\'' +
                ", Telephone='" + Telephone + '\'' +
                ", Cellphone='" + Cellphone + '\'' +
                ", PicPath='" + PicPath + '\'' +
                ", PicPathSmall='" + PicPathSmall + '\'' +
                ", StoreDesc='" + StoreDesc + '\'' +
                ", IsInside='" + IsInside + '\'' +
                ", IsVerified='" + IsVerified + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Distance='" + Distance + '\'' +
                ", SubPics=" + SubPics +
                '}';
    }
}
