/*
 * Describes one marked place for the single-location map page: coordinates, title, address, kind
 * and a ready-made distance label, all kept as strings behind getters and setters. Being
 * Serializable, it can be passed to that page as a single Intent or Bundle extra.
 */
package com.peltefen.swpk.bean;

import java.io.Serializable;

/**
 * 单点地图数据：地图页（SingleLocationActivity）上标注的一个位置及其信息窗内容
 */
public class SingleMapBean implements Serializable {
    /**
     * 纬度、经度（数字文本）
     */
    private String Lat;
    /**
     * Both coordinates are text, so map code has to parse them to numbers before use.
     */
    private String Lon;
    /**
     * 标题、地址
     */
    private String Title;
    private String Address;
    /**
     * 类型：promition 活动，good 店铺，scenice 景点，hotel 酒店
     */
    private String Type;
    /**
     * 与我的距离（已格式化的文字）
     */
    private String Distance;

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLon() {
        return Lon;
    }

    public void setLon(String lon) {
        Lon = lon;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }
}
