package com.peltefen.swpk.bean;

/**
 * 地图标注（导游地图中仅作字段类型，未使用）
 */
public class MapBean {
}
