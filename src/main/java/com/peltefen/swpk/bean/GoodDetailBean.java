/*
 * Detail response for a shop product: ids, name, category, two picture names, price and price
 * unit, status, purchase count and two descriptions, added to the common response fields. All of
 * these values are strings.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

/**
 * 智慧购物商品详情
 */
public class GoodDetailBean extends BaseBeanRsp{


    /**
     * ProId : 24
     * StoreId : 1
     * ProductName : 恒隆 黄色无包装葵花籽900克
     * CategoryId : 2
     * PicPath : 2015080416233515522.jpg
     * PicPathSmall : 2015080416234015522.jpg
     * Price : 924
     * PriceUnit : 1
     * Status : 0
     * BuyTimes : 2
     * ShortDesc : 无
     * ProdDesc : <img width="50%" src="/Uploads/ueditor/20150804/14388836412116.png"><img width="50%" src="http://ueditor.baidu.com/goodsrc"><br>
     */

    public String ProId;
    public String StoreId;
    public String ProductName;
    public String CategoryId;
    /**
     * The sample holds a bare file name such as 2015080416233515522.jpg, not a full path.
     */
    public String PicPath;
    public String PicPathSmall;
    public String Price;
    public String PriceUnit;
    public String Status;
    public String BuyTimes;
    public String ShortDesc;
    /**
     * Carries HTML markup, as the img and br tags in the sample show, so displaying it as plain
     * text would show the tags.
     */
    public String ProdDesc;

    @Override
    public String toString() {
        // Ends with the base fields from super.toString().
        return "GoodDetailBean{" +
                "ProId='" + ProId + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", PicPath='" + PicPath + '\'' +
                ", PicPathSmall='" + PicPathSmall + '\'' +
                ", Price='" + Price + '\'' +
                ", PriceUnit='" + PriceUnit + '\'' +
                ", Status='" + Status + '\'' +
                ", BuyTimes='" + BuyTimes + '\'' +
                ", ShortDesc='" + ShortDesc + '\'' +
                ", ProdDesc='" + ProdDesc + '\'' +
                "} " + super.toString();
    }
}
