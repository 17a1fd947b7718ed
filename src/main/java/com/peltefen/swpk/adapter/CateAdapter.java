/*
 * Backs an expandable list of shops, each with its group-buy deals as children. dealses holds one
 * deal list per shop, matched by index, so both lists must keep the same length and order. Group
 * rows show the deal count, formatted distance and shop name. Child rows show a struck-through
 * market price, the current price, the description, the sold count and a remotely loaded image.
 * One holder field per row type is reused across binds, and its views are looked up again on every
 * call.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.bean.Deals;
import com.peltefen.swpk.bean.Shop;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CateAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Shop> shops;
    /**
     * Shared by every group bind; it refers only to the holder of the row being bound at that
     * moment.
     */
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;
    /**
     * dealses.get(i) lists the deals of shops.get(i); getChildrenCount throws if a shop has no
     * entry at its index.
     */
    private List<List<Deals>> dealses;

    public CateAdapter(Context context, List<Shop> shops, List<List<Deals>> dealses) {
        this.shops = shops;
        this.context = context;
        this.dealses = dealses;
    }

    @Override
    public int getGroupCount() {
        return shops.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dealses.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shops.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dealses.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they shift when the lists are reordered; returning false
        // tells the list not to rely on them.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_group_cate, null);
            groupViewHolder = new GroupViewHolder();
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        Shop shop = shops.get(groupPosition);
        // Views are found again on every bind, recycled rows included; the holder only carries
        // them to the setText calls below.
        groupViewHolder.itemgroupcateplace = (TextView) convertView
                .findViewById(R.id.item_group_cate_place);
        groupViewHolder.itemgroupcatenumber = (TextView) convertView
                .findViewById(R.id.item_group_cate_number);
        groupViewHolder.itemgroupcatedistance = (TextView) convertView
                .findViewById(R.id.item_group_cate_distance);
        groupViewHolder.itemgroupcatename = (TextView) convertView
                .findViewById(R.id.item_group_cate_name);

        // deal_num gets the 个团购 suffix, so 3 shows as "3个团购".
        groupViewHolder.itemgroupcatenumber.setText(shop.deal_num + "个团购");
        // distance is text parsed with Float.valueOf, which throws NumberFormatException for
        // non-numeric text and NullPointerException for null; the formatted number gets a "km"
        // suffix.
        groupViewHolder.itemgroupcatedistance.setText(DestUtil.formatDistance(Float.valueOf(shop.distance)) + "km");
        groupViewHolder.itemgroupcatename.setText(shop.shop_name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_child_cate, null);
            childViewHolder = new ChildViewHolder();
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.itemchildcateplace = (TextView) convertView
                .findViewById(R.id.item_child_cate_place);
        childViewHolder.itemchildcateprice = (TextView) convertView
                .findViewById(R.id.item_child_cate_price);
        childViewHolder.itemchildcatepricediscount = (TextView) convertView
                .findViewById(R.id.item_child_cate_price_discount);
        childViewHolder.itemchildcatename = (TextView) convertView.findViewById(R.id.item_child_cate_name);
        childViewHolder.itemchildcateimg = (ImageView) convertView.findViewById(R.id.item_child_cate_img);

        // setFlags replaces all paint flags with strike-through alone, which drops anti-aliasing,
        // so the next line turns it back on.
        childViewHolder.itemchildcateprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        childViewHolder.itemchildcateprice.getPaint().setAntiAlias(true);

        // Both prices are in cents and shown in yuan with the cents kept. For example, 1999 shows as
        // "19.99元" and 2000 as "20元".
        childViewHolder.itemchildcateprice.setText(new DecimalFormat("0.##").format(Integer.valueOf(dealses.get(groupPosition).get(childPosition).market_price) / 100.0) + "元");
        // Integer.valueOf needs both price strings to be whole numbers; a value such as "19.9"
        // throws NumberFormatException.
        childViewHolder.itemchildcatepricediscount.setText(new DecimalFormat("0.##").format(Integer.valueOf(dealses.get(groupPosition).get(childPosition).current_price) / 100.0) + "元");
        childViewHolder.itemchildcatename.setText(dealses.get(groupPosition).get(childPosition).description);
        // The sold count sits between the 已售 and 单 labels, as taken from the deal.
        childViewHolder.itemchildcateplace.setText("已售" + dealses.get(groupPosition).get(childPosition).sale_num + "单");

        /**设置网络图片 */
        ImageLoader.getInstance().displayImage(dealses.get(groupPosition).get(childPosition).image, childViewHolder.itemchildcateimg, ImageLoaderUtils.initImageOptions());

        return convertView;
    }

    public class GroupViewHolder {
        /*团购信息*/
        public TextView itemgroupcatename;
        public TextView itemgroupcateplace;
        public TextView itemgroupcatenumber;
        public TextView itemgroupcatedistance;
    }

    public class ChildViewHolder {
        /*团购信息*/
        public TextView itemchildcateplace;
        public TextView itemchildcatename;
        public ImageView itemchildcateimg;
        public TextView itemchildcateprice;
        public TextView itemchildcatepricediscount;
    }
}
