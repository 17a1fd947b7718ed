/*
 * Group-buy merchant response: an error number, a message and one Shop with ids, name, address,
 * phone, opening time, coordinates, links and traffic info.
 */
package com.peltefen.swpk.bean;

import java.io.Serializable;

/**
 * 团购商户
 *
 */
public class GroupShopBean implements Serializable {
    public int errno;
    public String msg;
    public Shop shop;

    /**
     * Ids and update_time are typed as int and the coordinates as double, so the JSON values must
     * parse as those types.
     */
    public class Shop implements Serializable {
        public int city_id;
        public  int shop_id;
        public int district_id;
        public int bizarea_id;
        public String shop_name;
        public String address;
        public String phone;
        public String open_time;
        public double latitude;
        public double longitude;
        public String shop_url;
        public int update_time;
        public String shop_murl;
        public String traffic_info;
    }
}
