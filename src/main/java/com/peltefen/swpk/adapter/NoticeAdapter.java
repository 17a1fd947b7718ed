package com.peltefen.swpk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.bean.NewsListBean;

import java.util.List;

/**
 * 通知（公告）列表适配器：标题和发布时间
 */
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<NewsListBean.NewsList> newsLists;

    public NoticeAdapter(Context context, List<NewsListBean.NewsList> newsLists) {
        this.context = context;
        this.newsLists = newsLists;
    }

    @Override
    public int getCount() {
        return newsLists == null ? 0 : newsLists.size();
    }

    @Override
    public Object getItem(int position) {
        return newsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notice, null);
            viewHolder = new ViewHolder();
            viewHolder.itemnoticetitle = (TextView) convertView.findViewById(R.id.item_notice_title);
            viewHolder.itemnoticetime = (TextView) convertView.findViewById(R.id.item_notice_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewsListBean.NewsList news = newsLists.get(position);
        viewHolder.itemnoticetitle.setText(news.Title);
        viewHolder.itemnoticetime.setText(news.PostTime);
        return convertView;
    }

    public class ViewHolder {
        public TextView itemnoticetitle;
        public TextView itemnoticetime;
    }
}
