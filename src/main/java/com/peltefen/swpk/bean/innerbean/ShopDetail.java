/*
 * Shop data nested in DealDetail; coordinates are doubles, while ids, contact and time fields are
 * strings.
 */
package com.peltefen.swpk.bean.innerbean;

public class ShopDetail {
	public String address;
	public String cover_pic;
	public String city_id;
	public String phone;
	public String shop_name;
	public String shop_id;
	public String district_id;
	public String shop_url;
	public String open_time;
	public String bizarea_id;
	public double latitude;
	public double longitude;
	public String traffic_info;
	public String shop_murl;
	public String update_time;
}
