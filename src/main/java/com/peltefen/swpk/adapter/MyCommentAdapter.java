/*
 * Backs the current user's own comment list: each row shows the post time, the comment text, the
 * commented item's picture from its InfoPic path, and a grid of attached pictures. The list is
 * fixed at construction, and getView reads it directly because the framework only asks for
 * positions below getCount. Tapping an attached picture opens ImageDetailsActivity on that
 * picture's index and plays a custom transition, which requires the adapter's context to be a
 * MyCommentActivity.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.ImageDetailsActivity;
import com.peltefen.swpk.activity.userinfo.MyCommentActivity;
import com.peltefen.swpk.bean.MyCommentListBean;
import com.peltefen.swpk.bean.PhotoBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */
public class MyCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Reassigned on every getView call; it refers only to the holder of the row bound last.
     */
    private ViewHolder viewHolder;
    private List<MyCommentListBean.MyCommentBean> commentList;

    public MyCommentAdapter(Context context, List<MyCommentListBean.MyCommentBean> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_comment, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up on each bind rather than stored once, so the holder only carries the
        // tag.
        viewHolder.fgscenicecommenttime = (TextView) convertView
                .findViewById(R.id.item_my_comment_time);
        viewHolder.fgscenicecommentgridview = (GridView) convertView
                .findViewById(R.id.item_my_comment_gridview);
        viewHolder.fgscenicecommentcomment = (TextView) convertView
                .findViewById(R.id.item_my_comment_cotent);
        viewHolder.fgscenicecommentimg = (ImageView) convertView.findViewById(R.id.item_my_comment_img);
        viewHolder.fgscenicecommenttime.setText(commentList.get(position).PostTime);
        viewHolder.fgscenicecommentcomment.setText(commentList.get(position).CmContent);

        // The image is InfoPic, the commented item's picture, appended to the server prefix from
        // SpUtils.
        ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + commentList.get(position).InfoPic, viewHolder.fgscenicecommentimg, ImageLoaderUtils.initImageOptions());

        // Must be non-null. For example, two paths give two PhotoBean entries in the same order as
        // the grid cells, so the tapped cell index selects the right picture.
        final String[] attachPics = commentList.get(position).AttachPic;
        final ArrayList<PhotoBean> urlLists = new ArrayList<PhotoBean>();
        for (int i = 0; i < attachPics.length; i++) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.setPicPathBig(attachPics[i]);
            urlLists.add(photoBean);
        }
        // Rebuilt on each bind so that a recycled grid shows this row's pictures and not the
        // previous row's.
        CommentGridViewAdapter gridViewAdapter = new CommentGridViewAdapter(context, attachPics);
        viewHolder.fgscenicecommentgridview.setAdapter(gridViewAdapter);

        viewHolder.fgscenicecommentgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ImageDetailsActivity.class);
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("listUrl", urlLists);
                // The cast on the following call throws ClassCastException unless the context is a
                // MyCommentActivity, and overridePendingTransition must come right after
                // startActivity to apply to this launch.
                context.startActivity(intent);
                ((MyCommentActivity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });

        return convertView;
    }

    /**
     * Kept as the row's tag; getView refills all four fields each time.
     */
    public class ViewHolder {
        public TextView fgscenicecommenttime;
        public ImageView fgscenicecommentimg;
        public GridView fgscenicecommentgridview;
        public TextView fgscenicecommentcomment;

    }

}
