/*
 * Sets up app-wide services at startup. It stores the application Context for getContext(),
 * initializes the image loader with default settings, starts push and saves the push registration
 * ID, then stops push again if the user turned it off.
 */
package com.peltefen.swpk;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peltefen.swpk.utils.SpUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局Application：初始化图片加载器和推送，并提供全局Context
 */
public class SwpkApplication extends Application {

    /**
     * Set in onCreate, so getContext() returns null until the Application has been created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 图片加载器
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 推送：注册ID在登录、注册时作为channelid发送
        JPushInterface.init(this);
        SpUtils.saveregistrationID(JPushInterface.getRegistrationID(this));
        // The isCloseJpush flag defaults to false, so a missing preference leaves push running;
        // push is still initialized on every start before it is stopped.
        if (SpUtils.getUserInfoSharedPreferences().getBoolean("isCloseJpush", false)) {
            JPushInterface.stopPush(this);
        }
    }

    /**
     * 全局Context
     */
    public static Context getContext() {
        return context;
    }
}
