/*
 * Carries a single Userid string; toString prints only that field and not the base response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

/**
 * 注册响应内容
 */

public class RegisterBean extends BaseBeanRsp{
    public String Userid;

    @Override
    public String toString() {
        return "RegisterBean{" +
                "Userid='" + Userid + '\'' +
                '}';
    }
}
