/*
 * Passes the weather pages' fragment list and fragment manager straight to the shared fragment
 * adapter base class and adds no behaviour of its own.
 */
package com.peltefen.swpk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 天气页面适配器：按列表顺序显示各天气页
 */
public class WeatherPagerAdapter extends EatAndEnjoyFragmentAdapter {

    public WeatherPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
        super(fm, fragmentsList);
    }
}
