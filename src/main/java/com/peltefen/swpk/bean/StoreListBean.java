/*
 * Holds one page of StoreBean entries with paging strings. toString prints them without the base
 * response text, though each StoreBean prints its own fields.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class StoreListBean extends BaseBeanRsp {
    public String totalpage;
    public String pagenow;
    public List<StoreBean> list;

    @Override
    public String toString() {
        return "StoreListBean{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                '}';
    }
}
