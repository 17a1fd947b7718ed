/*
 * Response carrying a list of per-date sunrise and sunset times, each stored as a string.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

/**
 * 日出时间Bean
 */
public class WeatherBean extends BaseBeanRsp {

	public List<SunTime> list;

	public class SunTime {
		public String Date;
		public String SunriseTime;
		public String SunsetTime;
	}
}
