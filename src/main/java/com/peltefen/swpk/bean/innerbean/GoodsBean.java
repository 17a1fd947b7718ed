package com.peltefen.swpk.bean.innerbean;

/**
 * 商品详情Bean
 */
public class GoodsBean {

	/**
	 * ProId : 产品ID
	 * StoreId : 店铺ID
	 * ProductName : 产品名称
	 * CategoryId : 父类ID或本身ID
	 * CategoryName : 父类名称或本身名称
	 * PicPath : 图片路径
	 * PicPathSmall : 小图路径
	 * Price : 原价
	 * PriceUnit : 价格单位
	 * BuyTimes : 购买次数
	 * ShortDesc : 简短描述
	 */

	public String ProId;
	public String StoreId;
	public String ProductName;
	public String CategoryId;
	public String CategoryName;
	public String PicPath;
	public String PicPathSmall;
	/**
	 * Price is text, so parse it before any arithmetic; PriceUnit is kept separately.
	 */
	public String Price;
	public String PriceUnit;
	public String BuyTimes;
	public String ShortDesc;

	/**
	 * Lists every field in declaration order, quoting each value; null fields print as null.
	 */
	@Override
	public String toString() {
		return "GoodsBean{" +
				"ProId='" + ProId + '\'' +
				", StoreId='" + StoreId + '\'' +
				", ProductName='" + ProductName + '\'' +
				", CategoryId='" + CategoryId + '\'' +
				", CategoryName='" + CategoryName + '\'' +
				", PicPath='" + PicPath + '\'' +
				", PicPathSmall='" + PicPathSmall + '\'' +
				", Price='" + Price + '\'' +
				", PriceUnit='" + PriceUnit + '\'' +
				", BuyTimes='" + BuyTimes + '\'' +
				", ShortDesc='" + ShortDesc + '\'' +
				'}';
	}
}
