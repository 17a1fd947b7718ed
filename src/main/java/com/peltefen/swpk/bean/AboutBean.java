/*
 * Response carrying a brand name and a brand description, added to the common response fields.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

/**
 * 关于
 */
public class AboutBean extends BaseBeanRsp {

    public String BrandName;
    public String BrandDescript;
}
