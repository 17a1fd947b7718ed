/*
 * Shows notice rows with exactly the news-list row binding; it adds nothing to NewsListAdapter
 * beyond passing its arguments through.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;

import com.peltefen.swpk.bean.NewsListBean;

import java.util.List;

/**
 * 通知（公告）列表适配器：与资讯列表相同的行（标题、时间、点击数、图片）
 */
public class NoticeAdapter extends NewsListAdapter {

    public NoticeAdapter(Context context, List<NewsListBean.NewsList> newsLists) {
        super(context, newsLists);
    }
}
