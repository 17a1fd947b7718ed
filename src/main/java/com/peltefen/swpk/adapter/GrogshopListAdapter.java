/*
 * Fills the hotel search result list with one row per HotelBean: cover image, lowest rate,
 * address, name, star rating and distance. A view holder is stored in each row's tag, but its
 * views are looked up again on every bind. One holder field is shared by all rows.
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
import com.peltefen.swpk.bean.innerbean.HotelListBean;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.ImageLoaderUtils;

import java.util.List;

public class GrogshopListAdapter extends BaseAdapter {

    private Context context;
    private List<HotelListBean.HotelBean> hotelListBeans;

    /**
     * Refers only to the holder of the row currently being bound.
     */
    private ViewHolder viewHolder;

    public GrogshopListAdapter(Context context, List<HotelListBean.HotelBean> hotelListBeans) {
        this.context = context;
        this.hotelListBeans = hotelListBeans;
    }

    @Override
    public int getCount() {
        return hotelListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_grogshop_list, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position must be below the list size, or getItem throws IndexOutOfBoundsException.
        HotelListBean.HotelBean hotelBean = (HotelListBean.HotelBean) getItem(position);

        viewHolder.itemgrogshopmoney = (TextView) convertView.findViewById(R.id.item_grogshop_money);
        viewHolder.itemgrogshopplace = (TextView) convertView.findViewById(R.id.item_grogshop_place);

        viewHolder.itemshoppingshopsort = (TextView) convertView.findViewById(R.id.item_shopping_shop_sort);
        viewHolder.itemshoppingshopdistance = (TextView) convertView.findViewById(R.id.item_shopping_shop_distance);

        viewHolder.itemgrogshopname = (TextView) convertView.findViewById(R.id.item_grogshop_name);

        viewHolder.itemgrogshopimg = (ImageView) convertView.findViewById(R.id.item_grogshop_img);
        // LowRate appears after a yen sign exactly as given, with no unit conversion.
        viewHolder.itemgrogshopmoney.setText("¥" + hotelBean.LowRate);

        viewHolder.itemgrogshopplace.setText(hotelBean.Address);
        viewHolder.itemgrogshopname.setText(hotelBean.Name);

        // StarRate gets the 星级 suffix, so 4 shows as "4星级".
        viewHolder.itemshoppingshopsort.setText(hotelBean.StarRate+"星级");

        // Distance is a string parsed with Float.valueOf, which throws NumberFormatException on
        // non-numeric text; the formatted value sits between 距您 and 公里.
        viewHolder.itemshoppingshopdistance.setText("距您"+ DestUtil.formatDistance(Float.valueOf(hotelBean.Distance))+"公里");

        /**设置网络图片 */
        ImageLoader.getInstance().displayImage(hotelBean.CoverImage, viewHolder.itemgrogshopimg, ImageLoaderUtils.initImageOptions());
        return convertView;
    }

    public class ViewHolder {
        /*酒店信息*/
        public TextView itemgrogshopmoney, itemgrogshopname, itemgrogshopplace;
        public TextView itemshoppingshopsort, itemshoppingshopdistance;
        public ImageView itemgrogshopimg;
    }
}
