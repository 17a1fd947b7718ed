/*
 * Response bean whose fields, all strings including the IsPageJump flag, describe one recommended
 * entry with its title, images and ordering.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

/**
 * 友情供应商列表Bean
 */
public class WeelContextBean extends BaseBeanRsp {

	public String AddDate;
	public String CategoryId;
	public String IsPageJump;
	public String PicPath;
	public String PicPathSmall;
	public String RcmdId;
	public String RecmdContent;
	public String RelateType;
	public String SortNo;
	public String Status;
	public String Title;

}
