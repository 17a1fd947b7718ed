/*
 * Builds one pager page per TabInfo, creating each page's fragment by reflection from the class
 * the tab names. The page count is the size of the tab list.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peltefen.swpk.bean.TabInfo;

import java.util.ArrayList;

/**
 * 店铺页的页面适配器：每个标签一页，页面为标签信息中Fragment类的实例
 */
public class StoreFragmentAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<TabInfo> tabs;

    public StoreFragmentAdapter(FragmentActivity activity, FragmentManager fm, ArrayList<TabInfo> tabs) {
        super(fm);
        this.context = activity;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate needs the class to have a public no-argument constructor.
        // FragmentPagerAdapter calls getItem only when the page's fragment is not already in the
        // manager.
        return Fragment.instantiate(context, tabs.get(position).getFragmentClass().getName());
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
