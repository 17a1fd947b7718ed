/*
 * Describes one shop as strings: coordinates, distance, deal count and two URL fields, plus a list
 * of Deals. It implements Serializable and does not extend BaseBeanRsp.
 */
package com.peltefen.swpk.bean;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable{
    public String shop_id;
    public String shop_name;
    public String longitude;
    public String latitude;
    public String distance;
    public String deal_num;
    public String shop_url;
    public String shop_murl;
    /**
     * toString prints the deals list through each element's toString, and a null list prints as
     * null.
     */
    public List<Deals> deals;

    @Override
    public String toString() {
        return "Shop{" +
                "shop_id='" + shop_id + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", distance='" + distance + '\'' +
                ", deal_num='" + deal_num + '\'' +
                ", shop_url='" + shop_url + '\'' +
                ", shop_murl='" + shop_murl + '\'' +
                ", deals=" + deals +
                '}';
    }
}
