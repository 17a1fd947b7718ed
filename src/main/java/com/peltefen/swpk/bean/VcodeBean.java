/*
 * Response holding a verification code and its creation time; toString prints the code and the
 * base response's text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

/**
 * 取得验证码Bean
 */
public class VcodeBean extends BaseBeanRsp {

	public String createTime;
	public String vcode;

	@Override
	public String toString() {
		return "VcodeBean{" +
				"vcode='" + vcode + '\'' +
				"} " + super.toString();
	}
}
