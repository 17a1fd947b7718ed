/*
 * Shows query items as rows with a title, description and icon, caching view lookups in a
 * ViewHolder tag. The list passed to the constructor is kept and refilled in place by setDatas, so
 * the caller and the adapter share one list object.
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
import com.peltefen.swpk.bean.QueryListBean;
import com.peltefen.swpk.utils.SpUtils;

import java.util.List;

public class QueryListAdapter extends BaseAdapter {

    private List<QueryListBean.QueryBean> lists;
    private Context context;

    public QueryListAdapter(Context context, List<QueryListBean.QueryBean> photoLists) {
        super();
        this.context = context;
        this.lists = photoLists;
    }

    /**
     * Copies the new items into the existing list and redraws. The argument must be non-null, and
     * passing the adapter's own list empties it, since clear runs before addAll reads it.
     */
    public void setDatas(List<QueryListBean.QueryBean> lists) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QueryListBean.QueryBean bean = lists.get(position);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_query_first_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tx_query_title);
            holder.queryDes = (TextView) view.findViewById(R.id.tx_query_des);
            holder.image = (ImageView) view.findViewById(R.id.iv_query_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry skips binding, so a recycled row keeps the text and image it last showed.
        if (bean != null) {
            holder.title.setText(bean.ItemName);
            holder.queryDes.setText(bean.Memo);
            // No display options are passed, so the image loader's default configuration applies.
            ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + bean.Pic, holder.image);
        }
        return view;
    }

    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView queryDes;
    }
}
