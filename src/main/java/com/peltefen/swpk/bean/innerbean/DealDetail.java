/*
 * Plain data holder for one deal. Prices are ints, while sale count, ids and times are strings.
 * The related shop sits in a nested ShopDetail, and shop, category and city ids are string lists.
 * It has no behavior, so callers read and write the public fields directly.
 */
package com.peltefen.swpk.bean.innerbean;

import java.util.List;

public class DealDetail {
	public List<String> shop_ids;

	/**
	 * 交易价格
	 */
	public int current_price;

	/**
	 * 原价
	 */
	public int market_price;

	/**
	 * 副标题
	 */
	public String long_title;

	/**
	 * 该交易已售数量
	 */
	public String sale_num;

	/**
	 * 商店相关信息
	 */
	public ShopDetail shopinfo;

	/**
	 * 交易id
	 */
	public String deal_id;

	public String cat_id;

	public String title;

	public String coupon_start_time;

	public String coupon_end_time;

	/**
	 * 交易介绍
	 */
	public String description;

	/**
	 * 商铺详细说明
	 */
	public String shop_description;

	public String image_url;

	public String deal_url;

	public String update_time;

	public String deal_murl;

	public String mid_image;

	/**
	 * 相关标签
	 */
	public List<String> subcat_ids;

	/**
	 * 首页展示用的交易标题
	 */
	public String min_title;

	public boolean is_reservation_required;

	/**
	 * 消费者提示
	 */
	public String consumer_tips;

	public String publish_time;

	public String purchase_deadline;

	public String tiny_image;

	/**
	 * 使用说明
	 */
	public String buy_details;

	/**
	 * 购买注意事项
	 */
	public String buy_contents;

	public List<String> city_ids;
}
