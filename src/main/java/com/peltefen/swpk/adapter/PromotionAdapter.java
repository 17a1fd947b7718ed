/*
 * Backs a promotion list in which each row shows a picture, title, time range, address, distance
 * from the user and an ended badge. Rows are recycled through a ViewHolder tag, and each bind
 * reads its Promotion through getItem and refills every shown view. The distance is parsed from
 * text and formatted by DestUtil, and the badge follows the IsOver text. The list must be non-null
 * because getCount reads it without a check.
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
import com.peltefen.swpk.bean.PromotionListBean;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;

import java.util.List;

/**
 * 优惠速递
 */
public class PromotionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;
    private List<PromotionListBean.Promotion> promotionLists;

    public PromotionAdapter(Context context, List<PromotionListBean.Promotion> promotionLists) {
        this.context = context;
        this.promotionLists = promotionLists;
    }

    @Override
    public int getCount() {
        return promotionLists.size();
    }

    @Override
    public Object getItem(int position) {
        return promotionLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_promotion, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // The cast is needed because getItem returns Object.
        PromotionListBean.Promotion promotion = (PromotionListBean.Promotion) getItem(position);
        // All views are looked up again on each bind, so the holder adds nothing beyond the tag.
        viewHolder.itempromotionisend = (TextView) convertView.findViewById(R.id.item_promotion_isend);
        viewHolder.itempromotionimg = (ImageView) convertView.findViewById(R.id.item_promotion_img);
        viewHolder.itempromotiontitle = (TextView) convertView.findViewById(R.id.item_promotion_title);
        viewHolder.itempromotiontime = (TextView) convertView.findViewById(R.id.item_promotion_time);
        viewHolder.itempromotionpalce = (TextView) convertView.findViewById(R.id.item_promotion_palce);
        viewHolder.itempromotionpalcereal = (TextView) convertView.findViewById(R.id.item_promotion_palce_real);
        viewHolder.itempromotionseetv = (TextView) convertView.findViewById(R.id.item_promotion_see_tv);
        ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + promotion.PicPath, viewHolder.itempromotionimg,
                ImageLoaderUtils.initImageOptions());
        viewHolder.itempromotiontitle.setText(promotion.Title);
        // The two times are joined by a double dash, shown exactly as sent.
        viewHolder.itempromotiontime.setText(promotion.BeginTime + "--" + promotion.EndTime);
        viewHolder.itempromotionpalcereal.setText(promotion.Address);
        // Distance must be numeric text: Float.valueOf throws NumberFormatException otherwise and
        // NullPointerException on null. The formatted value is wrapped in Chinese text that states
        // the distance in kilometres.
        viewHolder.itempromotionseetv.setText("距您" + DestUtil.formatDistance(Float.valueOf(promotion.Distance)) + "公里");

        // Only the exact lowercase string true shows the badge; null, True or any other value
        // hides it. Both branches set visibility, so a recycled row that showed the badge does not
        // keep it.
        if ("true".equals(promotion.IsOver)) {
            viewHolder.itempromotionisend.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itempromotionisend.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView itempromotiontitle;
        public TextView itempromotiontime;
        public ImageView itempromotionimg;
        public TextView itempromotionpalce;
        public TextView itempromotionpalcereal;
        public TextView itempromotionseetv;
        public TextView itempromotionisend;
    }
}
