/*
 * Static helpers that read and write string values in two SharedPreferences files opened through
 * the application context. The file named by USER holds the login user JSON, a request JSON, the
 * picture server, latitude, longitude and the push registration ID. The file named by POP_SELECTED
 * holds the food selection. Each setter opens a fresh editor, puts one key and commits it. Each
 * getter reads with a fixed default, so callers need no Context and no particular call order.
 */
package com.peltefen.swpk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltefen.swpk.SwpkApplication;
import com.peltefen.swpk.bean.UserInfo;

public class SpUtils {
	/**
	 * USER and POP_SELECTED are preference file names; every other constant is a key inside one of
	 * those two files.
	 */
	public static final String USER="user",JPUSHID="registrationID";
	public static final String POP_SELECTED = "pop_selected";

	public static final String FOOD="food";
	public static final String LATITUDE="latitude";
	public static final String LONGITUDE="longitude";
	public static final String LOGIN_USER_INFO="login_user_info";
	public static final String REQUEST="request";
	public static final String PICSERVER="picserver";
	public static SharedPreferences.Editor getFilterSharedPreferencesEditor(){
		return getFilterSharedPreferences().edit();
	}
	public static SharedPreferences.Editor getUserInfoSharedPreferencesEditor(){
		return getUserInfoSharedPreferences().edit();
	}
	
	/**
	 * Every pair except the food pair reads and writes this file, and each call depends on
	 * SwpkApplication.getContext() returning a usable Context.
	 */
	public static SharedPreferences getUserInfoSharedPreferences(){
		return SwpkApplication.getContext().getSharedPreferences(USER, Context.MODE_APPEND);
	}
	
	public static SharedPreferences getFilterSharedPreferences(){
		return SwpkApplication.getContext().getSharedPreferences(POP_SELECTED, Context.MODE_APPEND);
	}
	
	public static void saveFood(String selected){
		SharedPreferences.Editor editor=getFilterSharedPreferencesEditor();
		editor.putString(FOOD, selected);
		// commit blocks until the value is written, and its boolean result is not passed back to
		// the caller.
		editor.commit();
	}
	
	public static String getFood(){
		return  getFilterSharedPreferences().getString(FOOD, "");
	}

	public static void saveUserInfo(String json){
		SharedPreferences.Editor editor=getUserInfoSharedPreferencesEditor();
		editor.putString(LOGIN_USER_INFO, json);
		editor.commit();
	}

	/**
	 * Converts the stored JSON with RequestUtil.Json2Bean; when the conversion yields null, a new
	 * UserInfo is returned instead, so this method never returns null.
	 */
	public static UserInfo getUserInfo(){
		String json=getUserInfoSharedPreferences().getString(LOGIN_USER_INFO, "");
		UserInfo userinfo=RequestUtil.Json2Bean(json,UserInfo.class);
		if (userinfo==null){
			userinfo=new UserInfo();
		}
		return userinfo;
	}

	public static void saveRequest(String json){
		SharedPreferences.Editor editor=getUserInfoSharedPreferencesEditor();
		editor.putString(REQUEST, json);
		editor.commit();
	}

	public static String getRequest(){
		return getUserInfoSharedPreferences().getString(REQUEST,"");
	}

	public static void clearUserInfo(){
		SharedPreferences.Editor editor=getUserInfoSharedPreferencesEditor();
		// Clears the login by storing an empty string rather than removing the key, so a later
		// getUserInfo converts an empty string.
		editor.putString(LOGIN_USER_INFO,"");
		editor.commit();
	}

	public static void setPicserver(String picserver){
		SharedPreferences.Editor editor=getUserInfoSharedPreferencesEditor();
		editor.putString(PICSERVER,picserver);
		editor.commit();
	}

	public static String getPicserver(){
		// The picture server, latitude and longitude all share the text default 0.0 when no value
		// has been saved.
		return getUserInfoSharedPreferences().getString(PICSERVER,"0.0");
	}

	public static void savelatitude(String latitude){
		SharedPreferences.Editor editor=getUserInfoSharedPreferencesEditor();
		editor.putString(LATITUDE, latitude);
		editor.commit();
	}

	public static String getlatitude(){
		return getUserInfoSharedPreferences().getString(LATITUDE, "0.0");
	}

	public static void savelongitude(String longitude){
		SharedPreferences.Editor editor=getUserInfoSharedPreferencesEditor();
		editor.putString(LONGITUDE, longitude);
		editor.commit();
	}

	public static String getlongitude(){
		return getUserInfoSharedPreferences().getString(LONGITUDE,"0.0");
	}

	public static void saveregistrationID(String registrationID){
		SharedPreferences.Editor editor=getUserInfoSharedPreferencesEditor();
		editor.putString(JPUSHID, registrationID);
		editor.commit();
	}

	public static String getregistrationID(){
		return getUserInfoSharedPreferences().getString(JPUSHID,"");
	}
}
