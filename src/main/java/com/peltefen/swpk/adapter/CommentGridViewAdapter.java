/*
 * Binds an array of full image addresses to grid cells, one image per cell, loaded with the shared
 * ImageLoaderUtils options.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.utils.ImageLoaderUtils;

/**
 * 点评附带的图片（网格），地址为完整的图片地址
 */
public class CommentGridViewAdapter extends BaseAdapter {

    private Context context;
    private String[] pics;

    public CommentGridViewAdapter(Context context, String[] pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // A null array yields an empty grid rather than an error.
        return pics == null ? 0 : pics.length;
    }

    @Override
    public Object getItem(int position) {
        return pics[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the cell's layout parameters
            // from XML; recycled cells skip this step.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_grid, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_comment_grid_img);
        // No picture-server prefix is added, because the array already holds complete addresses.
        ImageLoader.getInstance().displayImage(pics[position], imageView, ImageLoaderUtils.initImageOptions());
        return convertView;
    }
}
