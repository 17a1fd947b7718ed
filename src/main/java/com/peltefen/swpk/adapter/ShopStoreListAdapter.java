/*
 * Binds a store's goods to grid cells showing a small picture, the product name and the price.
 * initList swaps in a new list object and redraws, so the adapter reads whichever list it was last
 * given; the list is never copied. Cells are recycled through a ViewHolder held in the view's tag.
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
import com.peltefen.swpk.bean.innerbean.GoodsBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;

import java.util.List;

/**
 * 店铺商品网格：图片、名称、价格
 */
public class ShopStoreListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsBean> goodsList;

    public ShopStoreListAdapter(Context context, List<GoodsBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    /**
     * 换成新的商品列表并刷新
     */
    public void initList(List<GoodsBean> goodsList) {
        // Reassigns rather than copies, so later changes to the passed list show up at the next
        // redraw.
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    /**
     * Returns GoodsBean instead of Object, so callers can use the item without a cast.
     */
    @Override
    public GoodsBean getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_goods, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_store_goods_img = (ImageView) convertView.findViewById(R.id.item_store_goods_img);
            viewHolder.item_store_goods_name = (TextView) convertView.findViewById(R.id.item_store_goods_name);
            viewHolder.item_store_goods_price = (TextView) convertView.findViewById(R.id.item_store_goods_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsBean goodsBean = goodsList.get(position);
        // The small picture path, PicPathSmall, is relative and is prefixed with the picture
        // server address.
        ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + goodsBean.PicPathSmall, viewHolder.item_store_goods_img, ImageLoaderUtils.initImageOptions());
        viewHolder.item_store_goods_name.setText(goodsBean.ProductName);
        // Price is concatenated as it is between the currency sign and the unit, e.g. a Price of
        // 12.5 displays as "¥12.5元".
        viewHolder.item_store_goods_price.setText("¥" + goodsBean.Price + "元");
        return convertView;
    }

    class ViewHolder {
        public ImageView item_store_goods_img;
        public TextView item_store_goods_name, item_store_goods_price;
    }
}
