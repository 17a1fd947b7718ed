/*
 * Holds one page of ScienceBean entries with paging strings. Each entry prints through
 * ScienceBean's toString, which includes that entry's own base response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class ScienceListBean extends BaseBeanRsp{
    public String totalpage;
    public String pagenow;
    public List<ScienceBean> list;

    @Override
    public String toString() {
        return "ScienceListBean{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                "} " + super.toString();
    }
}
