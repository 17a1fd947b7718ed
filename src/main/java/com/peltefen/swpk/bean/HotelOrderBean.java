/*
 * Carries one hotel order as public fields filled from a server response. Extending the response
 * base type lets the same class serve as an order-list row and as the order-detail result.
 * toString lists all eighteen fields in declaration order for logging.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

/**
 * 酒店订单：订单列表的一行，也是订单详情（get_order）的返回
 */
public class HotelOrderBean extends BaseBeanRsp {
    /**
     * 订单id，列表行点击时作为 hotelOrderId 传给订单详情
     */
    public int OrderId;
    public String OrderNo;
    public String OrderTime;
    public String HotelId;
    public String HotelName;
    public String CoverImage;
    public String Address;
    public String Telephone;
    public String RoomName;
    /**
     * Price, RoomCount and PayMoney are held as text, so any sum or comparison must parse them
     * first.
     */
    public String Price;
    /**
     * 入住、离店日期：yyyy-MM-dd
     */
    public String ArrivalDate;
    public String DepartureDate;
    public String RoomCount;
    public String ContactName;
    public String ContactPhone;
    public String PayType;
    public String PayMoney;
    /**
     * 订单状态：已离店 / 未入住
     */
    public String Status;

    /**
     * Each value, the int OrderId included, is wrapped in single quotes, so an unset string field
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "HotelOrderBean{" +
                "OrderId='" + OrderId + '\'' +
                ", OrderNo='" + OrderNo + '\'' +
                ", OrderTime='" + OrderTime + '\'' +
                ", HotelId='" + HotelId + '\'' +
                ", HotelName='" + HotelName + '\'' +
                ", CoverImage='" + CoverImage + '\'' +
                ", Address='" + Address + '\'' +
                ", Telephone='" + Telephone + '\'' +
                ", RoomName='" + RoomName + '\'' +
                ", Price='" + Price + '\'' +
                ", ArrivalDate='" + ArrivalDate + '\'' +
                ", DepartureDate='" + DepartureDate + '\'' +
                ", RoomCount='" + RoomCount + '\'' +
                ", ContactName='" + ContactName + '\'' +
                ", ContactPhone='" + ContactPhone + '\'' +
                ", PayType='" + PayType + '\'' +
                ", PayMoney='" + PayMoney + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }
}
