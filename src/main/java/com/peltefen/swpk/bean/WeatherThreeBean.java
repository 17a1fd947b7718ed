/*
 * Response holding three days of weather as nested lists of strings.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

/**
 * 最近三天天气Bean
 */
public class WeatherThreeBean extends BaseBeanRsp {

	public List<List<String>> list;// 三天的集合

}
