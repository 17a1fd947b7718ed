/*
 * Binds a list of StoreBean records to list-view rows, each showing the store's small picture,
 * name, address and distance, plus a strip of up to three sub-pictures. getView reuses row views
 * through a ViewHolder kept as the view's tag and fills it from the item at that position. It also
 * wires a click on the whole row to open ShopStoreListActivity for that store. Image URLs are
 * built by putting SpUtils.getPicserver() in front of the bean's paths, and the Universal Image
 * Loader singleton loads them. The list is held by reference, so a caller that changes it must
 * call notifyDataSetChanged for rows to refresh.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.shopping.ShopStoreListActivity;
import com.peltefen.swpk.activity.shopping.ShoppingActivity;
import com.peltefen.swpk.bean.StoreBean;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;

import java.util.List;

public class ShoppingAdapter extends BaseAdapter {

    private Context context;
    private List<StoreBean> storeLists;
    /**
     * Points to the holder of the row being bound; every getView call reassigns it before use, so
     * it carries no state from one call to the next.
     */
    private ViewHolder viewHolder;

    public ShoppingAdapter(Context context, List<StoreBean> storeLists) {
        this.context = context;
        this.storeLists = storeLists;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, or this throws as soon as the list
        // view asks for its size.
        return storeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return storeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids stay tied to the same stores only while the list
        // order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no reused row is available, so a new row is inflated and a
        // fresh holder is attached as its tag; otherwise the holder stored on that row earlier is
        // taken back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StoreBean storeBean = (StoreBean) getItem(position);
        // Every child view is looked up again on each call, for new and reused rows alike, and
        // written into the holder before it is used.
        viewHolder.itemshoppingall = (LinearLayout) convertView.findViewById(R.id.item_shopping_all);
        viewHolder.itemshoppingline = convertView.findViewById(R.id.item_shopping_line);
        viewHolder.itemshoppingimgll = (LinearLayout) convertView.findViewById(R.id.item_shopping_img_ll);
        viewHolder.itemshoppingimg3 = (ImageView) convertView.findViewById(R.id.item_shopping_img3);
        viewHolder.itemshoppingimg2 = (ImageView) convertView.findViewById(R.id.item_shopping_img2);
        viewHolder.itemshoppingimg1 = (ImageView) convertView.findViewById(R.id.item_shopping_img1);
        viewHolder.itemshoppingshopdistance = (TextView) convertView.findViewById(R.id.item_shopping_shop_distance);
        viewHolder.itemshoppingshopjunin = (TextView) convertView.findViewById(R.id.item_shopping_shop_junin);
        viewHolder.itemshoppingshopplace = (TextView) convertView.findViewById(R.id.item_shopping_shop_place);
        viewHolder.itemshoppingshopname = (TextView) convertView.findViewById(R.id.item_shopping_shop_name);
        viewHolder.itemshoppingshopimg = (ImageView) convertView.findViewById(R.id.item_shopping_shop_img);
        // A new listener is set on every bind and captures this call's storeBean, so a reused row
        // opens the store it now shows rather than the one it showed before.
        viewHolder.itemshoppingall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is later cast to ShoppingActivity to set the transition animation,
                // so the adapter must be built with a ShoppingActivity as its context; any other
                // Context throws a ClassCastException on click.
                Intent intent = new Intent(context, ShopStoreListActivity.class);
                // The store id travels under the key "storeId", which the opened screen must read
                // under the same key.
                intent.putExtra("storeId", storeBean.StoreId);
                context.startActivity(intent);
                ((ShoppingActivity)context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
        //加载数据
        ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + storeBean.PicPathSmall, viewHolder.itemshoppingshopimg, ImageLoaderUtils.initImageOptions());
        viewHolder.itemshoppingshopname.setText(storeBean.StoreName);
        viewHolder.itemshoppingshopplace.setText(storeBean.StoreAddress);
        // Distance arrives as a string and is parsed with Float.valueOf, which throws if it is
        // null or not a number. For example "1.5" becomes 1.5f, goes to DestUtil.formatDistance,
        // and the result is shown with 公里 appended.
        viewHolder.itemshoppingshopdistance.setText(DestUtil.formatDistance(Float.valueOf(storeBean.Distance)) + "公里");
        List<StoreBean.Subpic> subpics = storeBean.SubPics;
        // SubPics must not be null. An empty list hides both the picture strip and its divider
        // line; otherwise both are shown and the switch fills one image slot per sub-picture.
        if (!subpics.isEmpty()) {
            viewHolder.itemshoppingimgll.setVisibility(View.VISIBLE);
            viewHolder.itemshoppingline.setVisibility(View.VISIBLE);
            //加载子图
            switch (subpics.size()) {
                // Only sizes 1 to 3 have a case; any other size matches none, so the three image
                // views keep whatever image and visibility they had from their last bind.
                case 1:
                    ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + subpics.get(0).PicPath, viewHolder.itemshoppingimg1, ImageLoaderUtils.initImageOptions());
                    viewHolder.itemshoppingimg1.setVisibility(View.VISIBLE);
                    // Unused slots are made INVISIBLE rather than GONE, so they keep their space
                    // and the filled slots stay in place; the whole strip uses GONE below to give
                    // up its space.
                    viewHolder.itemshoppingimg2.setVisibility(View.INVISIBLE);
                    viewHolder.itemshoppingimg3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + subpics.get(0).PicPath, viewHolder.itemshoppingimg1, ImageLoaderUtils.initImageOptions());
                    ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + subpics.get(1).PicPath, viewHolder.itemshoppingimg2, ImageLoaderUtils.initImageOptions());
                    viewHolder.itemshoppingimg1.setVisibility(View.VISIBLE);
                    viewHolder.itemshoppingimg2.setVisibility(View.VISIBLE);
                    viewHolder.itemshoppingimg3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + subpics.get(0).PicPath, viewHolder.itemshoppingimg1, ImageLoaderUtils.initImageOptions());
                    ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + subpics.get(1).PicPath, viewHolder.itemshoppingimg2, ImageLoaderUtils.initImageOptions());
                    ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + subpics.get(2).PicPath, viewHolder.itemshoppingimg3, ImageLoaderUtils.initImageOptions());
                    viewHolder.itemshoppingimg1.setVisibility(View.VISIBLE);
                    viewHolder.itemshoppingimg2.setVisibility(View.VISIBLE);
                    viewHolder.itemshoppingimg3.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            viewHolder.itemshoppingimgll.setVisibility(View.GONE);
            viewHolder.itemshoppingline.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views. It is created once per inflated row and stored as that row's
     * tag.
     */
    public class ViewHolder {
        public LinearLayout itemshoppingall;
        public ImageView itemshoppingshopimg;
        public TextView itemshoppingshopname;
        public TextView itemshoppingshopplace;
        public TextView itemshoppingshopjunin;
        public TextView itemshoppingshopdistance;
        public ImageView itemshoppingimg3;
        public ImageView itemshoppingimg2;
        public ImageView itemshoppingimg1;
        public View itemshoppingline;
        public LinearLayout itemshoppingimgll;
    }
}
