/*
 * Gives every fragment one fixed setup path. onAttach keeps the host activity in ct. onCreateView
 * then asks the subclass for its root view and runs findView, initView, initData and setListener
 * in that order before returning it. Because of that order, views must be looked up in findView
 * before initData or setListener touch them.
 */
package com.peltefen.swpk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有Fragment的基类：依次执行 findView、initView、initData、setListener
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 宿主Activity
     */
    protected Context ct;
    /**
     * 根视图
     */
    protected View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ct = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateView(inflater, container);
        findView();
        initView();
        initData();
        setListener();
        return rootView;
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    protected abstract void findView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();
}
