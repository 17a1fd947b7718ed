/*
 * Group-buy detail response: an integer error number, a message and a DealDetail payload.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.bean.innerbean.DealDetail;

import java.io.Serializable;

/**
 * 团购商品详情
 */
public class GroupBuysDetailBean implements Serializable{
    public int errno;
    public String msg;
    public DealDetail deal;

}
