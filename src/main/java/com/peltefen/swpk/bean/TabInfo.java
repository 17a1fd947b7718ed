/*
 * Describes one tab as an id, a title and the fragment class to create for it; all three are set
 * once in the constructor and only read afterwards.
 */
package com.peltefen.swpk.bean;

import android.support.v4.app.Fragment;

/**
 * 标签页信息：编号、标题和该页的Fragment类
 */
public class TabInfo {

    private int id;
    private String title;
    private Class<? extends Fragment> fragmentClass;

    public TabInfo(int id, String title, Class<? extends Fragment> fragmentClass) {
        this.id = id;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
