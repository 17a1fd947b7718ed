/*
 * Backs a news list where each row shows the click count, post time, title and cover picture of
 * one NewsListBean.NewsList entry. Rows are inflated once and recycled through the ViewHolder tag,
 * and each bind reads its entry through getItem. A null list yields zero rows.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.bean.NewsListBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Reassigned on every bind, so it holds only the most recently bound row's holder.
     */
    private ViewHolder viewHolder;
    private List<NewsListBean.NewsList> newsLists;

    public NewsListAdapter(Context context, List<NewsListBean.NewsList> newsList) {
        this.context = context;
        this.newsLists = newsList;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_news, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // getItem returns Object, so the cast is needed; it holds because the list is typed to
        // NewsList entries.
        NewsListBean.NewsList news = (NewsListBean.NewsList) getItem(position);
        // Lookups repeat on each bind, so recycled and new rows are handled alike.
        viewHolder.itemnewsnumber = (TextView) convertView.findViewById(R.id.item_news_number);
        viewHolder.itemnewstime = (TextView) convertView.findViewById(R.id.item_news_time);
        viewHolder.itemnewsdetail = (TextView) convertView.findViewById(R.id.item_news_detail);
        viewHolder.itemnewsimg = (ImageView) convertView.findViewById(R.id.item_news_img);
        // Click is shown as given, with no unit or formatting added.
        viewHolder.itemnewsnumber.setText(news.Click);
        viewHolder.itemnewstime.setText(news.PostTime);
        viewHolder.itemnewsdetail.setText(news.Title);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The picture URL is the SpUtils server prefix followed by the entry's PicPath.
        imageLoader.displayImage(SpUtils.getPicserver() + news.PicPath, viewHolder.itemnewsimg,
                ImageLoaderUtils.initImageOptions());
        return convertView;
    }

    public class ViewHolder {
        public TextView itemnewsnumber;
        public TextView itemnewstime;
        public TextView itemnewsdetail;
        public ImageView itemnewsimg;

    }
}
