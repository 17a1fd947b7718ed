/*
 * Backs a list of scenic spots in which each row shows a picture, title, ticket price and, when
 * known, the distance. Rows are recycled through a ViewHolder tag, and each bind reads its item
 * through getItem and refills all views. A null list yields zero rows.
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
import com.peltefen.swpk.bean.ScienceBean;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.SpUtils;

import java.util.List;

public class SceniceAdapter extends BaseAdapter {
    private Context context;
    private List<ScienceBean> sceniceLists;
    /**
     * Shared across calls; each getView overwrites it with the holder of the row being bound.
     */
    private ViewHolder viewHolder;

    public SceniceAdapter(Context context, List<ScienceBean> sceniceList) {
        this.context = context;
        this.sceniceLists = sceniceList;
    }

    @Override
    public int getCount() {
        return sceniceLists == null ? 0 : sceniceLists.size();
    }

    @Override
    public Object getItem(int position) {
        return sceniceLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fg_scenice, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScienceBean item = (ScienceBean) getItem(position);
        viewHolder.itemfgsceniceimg = (ImageView) convertView.findViewById(R.id.item_fg_scenice_img);
        viewHolder.itemsceniceplacetv = (TextView) convertView.findViewById(R.id.item_scenice_place_tv);
        viewHolder.itemscenicemenpiaotv = (TextView) convertView.findViewById(R.id.item_scenice_menpiao_tv);
        viewHolder.itemscenicekmtv = (TextView) convertView.findViewById(R.id.item_scenice_km_tv);

        // The URL is the SpUtils server prefix plus the item's PicPath, loaded with the image
        // loader's default options.
        ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + item.PicPath, viewHolder.itemfgsceniceimg);
        viewHolder.itemsceniceplacetv.setText(item.Title);
        // The price follows a fixed Chinese label for admission and is shown as sent.
        viewHolder.itemscenicemenpiaotv.setText("门票: " + item.Price);
        // Only the exact string 0 hides the distance; 0.0 goes to the else branch, and a null
        // Distance also goes there, where Float.valueOf throws NullPointerException. Both branches
        // set visibility because a recycled row may have had the view hidden.
        if ("0".equals(item.Distance)) {
            viewHolder.itemscenicekmtv.setVisibility(View.GONE);
        } else {
            viewHolder.itemscenicekmtv.setVisibility(View.VISIBLE);
            // For example, a Distance of 3.5 is parsed to 3.5f, formatted by DestUtil and shown
            // with a km suffix.
            viewHolder.itemscenicekmtv.setText(DestUtil.formatDistance(Float.valueOf(item.Distance)) + "km");
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView itemsceniceplacetv;
        public TextView itemscenicemenpiaotv;
        public TextView itemscenicekmtv;
        public ImageView itemfgsceniceimg;
    }

}
