/*
 * Wraps one page of hotel orders from a server response: the orders in list, plus the current page
 * number and the total page count that paging decides from.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

/**
 * 酒店订单列表
 */
public class HotelOrderListBean extends BaseBeanRsp {
    /**
     * 总页数与当前页（int）
     */
    public int totalpage;
    public int pagenow;
    public List<HotelOrderBean> list;

    @Override
    public String toString() {
        return "HotelOrderListBean{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                '}';
    }
}
