/*
 * Binds quick-lookup entries to rows showing title, phone number, short description and a logo
 * from the picture server. The adapter keeps the list it was constructed with, and setDatas
 * refills that same list object, so the caller's original list changes along with the adapter.
 * Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.bean.QuerySecondListBean;
import com.peltefen.swpk.utils.SpUtils;

import java.util.List;

/**
 * 速查二级列表：每行显示名称、电话、简介和图标
 */
public class QuerySecondListAdapter extends BaseAdapter {

    private List<QuerySecondListBean.QuerySecondBean> lists;
    private Context context;

    public QuerySecondListAdapter(Context context, List<QuerySecondListBean.QuerySecondBean> lists) {
        super();
        this.context = context;
        this.lists = lists;
    }

    /**
     * 用新数据替换列表内容并刷新
     */
    public void setDatas(List<QuerySecondListBean.QuerySecondBean> lists) {
        // Clearing and refilling rather than reassigning keeps the adapter on its original list
        // instance, so the constructor's list must be non-null and modifiable.
        this.lists.clear();
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QuerySecondListBean.QuerySecondBean bean = lists.get(position);
        ViewHolder holder;
        if (view == null) {
            // Inflated with a null root, so layout_ attributes on the row's root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.activity_query_second_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tx_query_second_title);
            holder.phone = (TextView) view.findViewById(R.id.tx_query_second_phone);
            holder.queryDes = (TextView) view.findViewById(R.id.tx_query_second_des);
            holder.image = (ImageView) view.findViewById(R.id.iv_query_second_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (bean != null) {
            holder.title.setText(bean.Title);
            holder.phone.setText(bean.PhoneNo);
            holder.queryDes.setText(bean.ShortDesc);
            // No display options are passed, so the loader's global defaults apply; the logo
            // address is getPicserver() plus the relative LogoPic.
            ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + bean.LogoPic, holder.image);
        }
        return view;
    }

    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView phone;
        public TextView queryDes;
    }
}
