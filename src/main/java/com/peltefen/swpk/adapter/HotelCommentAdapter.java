/*
 * Backs a list of hotel comments in which each row shows the commenter's avatar, name, post time
 * and text, plus a grid of attached pictures built by CommentGridViewAdapter. setListData can swap
 * the list and triggers a redraw. Tapping a picture in a row's grid opens ImageDetailsActivity
 * with the tapped index and that row's pictures wrapped as PhotoBean entries. The adapter's
 * context both inflates rows and starts that activity.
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
import com.peltefen.swpk.bean.MyCommentListBean;
import com.peltefen.swpk.bean.PhotoBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店评论
 */
public class HotelCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by every getView call and reassigned each time, so it only holds the holder of the
     * row bound last.
     */
    private ViewHolder viewHolder;
    private List<MyCommentListBean.MyCommentBean> commentList;

    public HotelCommentAdapter(Context context, List<MyCommentListBean.MyCommentBean> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    /**
     * Keeps the given list reference rather than copying it, so later changes the caller makes to
     * that list appear on the next redraw; null is allowed and yields zero rows.
     */
    public void setListData(List<MyCommentListBean.MyCommentBean> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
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
            convertView = View.inflate(context, R.layout.item_hotel_comment, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The holder starts empty and its views are looked up again on every call, so a recycled
        // row is bound the same way as a new one.
        viewHolder.commenttime = (TextView) convertView.findViewById(R.id.item_my_comment_time);
        viewHolder.comment_name = (TextView) convertView.findViewById(R.id.item_my_comment_name);
        viewHolder.commentgridview = (GridView) convertView.findViewById(R.id.item_my_comment_gridview);
        viewHolder.commentcomment = (TextView) convertView
                .findViewById(R.id.item_my_comment_cotent);
        viewHolder.commentimg = (CircleImageView) convertView.findViewById(R.id.item_my_comment_img);
        if (commentList != null && commentList.size() > 0) {
            // The avatar URL is the server prefix from SpUtils followed by the commenter's UserPic
            // path.
            ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + commentList.get(position).UserPic, viewHolder.commentimg, ImageLoaderUtils.initImageOptions());
            viewHolder.commentcomment.setText(commentList.get(position).CmContent);
            viewHolder.comment_name.setText(commentList.get(position).UserName);
            viewHolder.commenttime.setText(commentList.get(position).PostTime);
            // AttachPic must be a non-null array; an empty array gives an empty grid and nothing
            // to tap.
            final String[] attachPics = commentList.get(position).AttachPic;
            // A fresh grid adapter and a fresh click listener are set on each bind, because the
            // grid of a recycled row would otherwise keep the previous comment's pictures and
            // targets.
            CommentGridViewAdapter myCommentAdapter = new CommentGridViewAdapter(context, attachPics);
            viewHolder.commentgridview.setAdapter(myCommentAdapter);
            // Each picture path goes into PicPathBig of its own PhotoBean, in array order, so grid
            // cell i maps to urlLists entry i.
            final ArrayList<PhotoBean> urlLists = new ArrayList<PhotoBean>();
            for (int i = 0; i < attachPics.length; i++) {
                PhotoBean photoBean = new PhotoBean();
                photoBean.setPicPathBig(attachPics[i]);
                urlLists.add(photoBean);
            }
            viewHolder.commentgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ImageDetailsActivity.class);
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("listUrl", urlLists);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Stored as the row view's tag; getView overwrites all of its fields on each bind.
     */
    public class ViewHolder {
        public TextView commenttime;
        public ImageView commentimg;
        public TextView commentcomment;
        public GridView commentgridview;
        public TextView comment_name;
    }
}
