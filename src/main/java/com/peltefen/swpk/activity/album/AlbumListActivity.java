/*
 * Shows a grid of photos handed over through DataTransfer under "photoList", with the title taken
 * from the "title" extra. processLogic copies the shared list into photoList and attaches
 * AlbumAdapter, which loads each cell's image through getUrl. Tapping a cell opens
 * ImageDetailsActivity with the whole list and the tapped index, so the viewer starts at that
 * photo.
 */
package com.peltefen.swpk.activity.album;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.ImageDetailsActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.PhotoBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：显示DataTransfer中"photoList"的照片，标题取"title"；点击照片查看大图
 */
public class AlbumListActivity extends BaseActivity {

    private GridView albumgridview;
    /**
     * Declared as ArrayList, which is Serializable, so it can go straight into the Intent for
     * ImageDetailsActivity.
     */
    private ArrayList<PhotoBean> photoList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AlbumListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AlbumListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_album_list);
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            // With a translucent status bar, the placeholder bar takes the status bar height so
            // the header is not covered.
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        headerleftll.setOnClickListener(this);
        albumgridview = (GridView) findViewById(R.id.album_gridview);
    }

    @Override
    protected void setListener() {
        albumgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AlbumListActivity.this, ImageDetailsActivity.class);
                // Sent as a string because ImageDetailsActivity reads "position" with
                // getStringExtra and parses it; the grid position equals the list index.
                intent.putExtra("position", String.valueOf(position));
                // The whole list goes along so the viewer can swipe across every photo; its items
                // must be Serializable for the extra to be written.
                intent.putExtra("listUrl", photoList);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
    }

    @Override
    protected void processLogic() {
        title.setText(getIntent().getStringExtra("title"));
        // A missing entry leaves photoList empty and the grid blank.
        List<PhotoBean> list = DataTransfer.shareInstance().getData("photoList");
        if (list != null) {
            photoList.addAll(list);
        }
        albumgridview.setAdapter(new AlbumAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
        }
    }

    /**
     * 照片地址：完整地址直接使用，相对路径前加图片服务器地址
     */
    private String getUrl(PhotoBean photoBean) {
        // Only PicPath is used here, while ImageDetailsActivity prefers PicPathBig, so the grid
        // and the viewer may load different files for the same photo.
        String path = photoBean.PicPath;
        // A null path goes to the image loader unchanged, and a "http" prefix also covers "https".
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return SpUtils.getPicserver() + path;
    }

    /**
     * 相册网格
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is offered; a recycled cell just gets the new
            // image address.
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumListActivity.this).inflate(R.layout.item_album, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_album_img);
            ImageLoader.getInstance().displayImage(getUrl(photoList.get(position)), imageView, ImageLoaderUtils.initImageOptions());
            return convertView;
        }
    }
}
