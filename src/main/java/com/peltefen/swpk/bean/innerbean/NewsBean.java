/*
 * Plain record for one news article's listing data, every field a string, including the click
 * count.
 */
package com.peltefen.swpk.bean.innerbean;

public class NewsBean {

	public String a_id;
	public String CategoryID;
	public String Title;
	public String Author;
	public String PostTime;
	public String CanCommnet;
	public String Keyword;
	public String Click;
	public String PicPath;
	public String ShortDescript;
	public String SortNo;
	public String DisplayStyle;
}
