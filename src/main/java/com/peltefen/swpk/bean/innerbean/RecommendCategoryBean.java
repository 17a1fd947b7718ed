/*
 * Recommended entry; unlike most beans here, LinkType is an int and IsPageJump a real boolean,
 * with price and distance kept as text.
 */
package com.peltefen.swpk.bean.innerbean;

public class RecommendCategoryBean {

	public String RcmdId;
	public String CategoryId;
	public int LinkType;
	public String LinkString;
	public boolean IsPageJump;
	public String AddDate;
	public String SortNo;
	public String Status;
	public String Title;
	public String PicPath;
	public String PicPathSmall;
	public String RelateType;
	public String price;
	public String distance;
}
