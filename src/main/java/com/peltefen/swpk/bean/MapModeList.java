/*
 * Holds one page of map points, with the paging counters kept as strings and the points in a list
 * of MapModeBean. toString prints each element through its own toString, then the base response
 * text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class MapModeList extends BaseBeanRsp {
    public String totalpage;
    public String pagenow;
    public List<MapModeBean> list;

    @Override
    public String toString() {
        return "MapModeList{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                "} " + super.toString();
    }
}
