/*
 * Version-check response: hasnew flags an update, and verinfo carries the release's details, all
 * as strings, including its download URL.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

/**
 * 版本号判断Bean
 */
public class VersionCheckRsp extends BaseBeanRsp {

	public boolean hasnew;
	public Verinfo verinfo;

	public class Verinfo {
		public String AppVersion;
		public String Platform;
		public String UpdateInfo;
		public String APKFile;
		public String VerStatus;
		public String ReleaseDate;
		public String BrandId;
		public String DownUrl;
	}
}
