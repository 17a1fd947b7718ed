/*
 * Drives the hotel detail page's expandable room list. Each group is a room from groupArray, and
 * its children are the rate plans at the same index in childArray. A group row shows the room's
 * picture, name and description. It also shows the first plan's total rate and an up or down arrow
 * when the room has plans. Each child row shows one plan with a book button that opens
 * HotelBookActivity, passing the hotel, room and plan ids and the stay dates read from the "date"
 * SharedPreferences.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.grogshop.HotelBookActivity;
import com.peltefen.swpk.bean.HotelDetailBean;
import com.peltefen.swpk.bean.HotelRoomPriceListBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class GrogshopDeailAdapter extends BaseExpandableListAdapter {

    /**
     * Shared across group binds; it refers only to the holder of the row being bound now.
     */
    private GroupHolder groupHolder;

    private Context context;
    private ArrayList<HotelDetailBean.HotelRoom> groupArray;
    /**
     * childArray.get(i) holds the rate plans for groupArray.get(i), and every method reads the two
     * lists with the same index.
     */
    private ArrayList<List<HotelRoomPriceListBean.RatePlan>> childArray;
    private String mHotelId;
    private String mRoomId;
    private String mRatePlanId;
    private String mInday;
    private String mOutday;

    public GrogshopDeailAdapter(Context context, ArrayList<HotelDetailBean.HotelRoom> groupArray, ArrayList<List<HotelRoomPriceListBean.RatePlan>> childArray) {
        this.childArray = childArray;
        this.context = context;
        this.groupArray = groupArray;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A room's child count is the size of its plan list, so a room with an empty list expands
        // to no rows.
        return childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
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
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so a tap on a plan row fires no child click; booking goes
        // through the row's own button.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_group_hotel, null);
            groupHolder = new GroupHolder();
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Fetched through getGroup, which returns Object and is cast back; groupPosition must be
        // below groupArray's size.
        HotelDetailBean.HotelRoom room = (HotelDetailBean.HotelRoom) getGroup(groupPosition);
        // 显示首个价格方案的价格
        groupHolder.itemgrouphoteldown = (ImageView) convertView.findViewById(R.id.item_group_hotel_down);
        groupHolder.itemgrouphotelmoney = (TextView) convertView.findViewById(R.id.item_group_hotel_money);
        groupHolder.itemgrouphotelmoneyqi = (TextView) convertView.findViewById(R.id.item_group_hotel_money_qi);
        groupHolder.itemgrouphotelplace = (TextView) convertView.findViewById(R.id.item_group_hotel_place);
        groupHolder.itemgrouphotelsort = (TextView) convertView.findViewById(R.id.item_group_hotel_sort);
        groupHolder.itemgrouphotelname = (TextView) convertView.findViewById(R.id.item_group_hotel_name);
        groupHolder.itemgrouphotelimg = (ImageView) convertView.findViewById(R.id.item_group_hotel_img);

        groupHolder.itemgrouphotelsort.setText(room.Description);
        groupHolder.itemgrouphotelname.setText(room.RoomName);
        /**设置图片网络路径 */
        ImageLoader.getInstance().displayImage(room.getPic(), groupHolder.itemgrouphotelimg, ImageLoaderUtils.initImageOptions());
        List<HotelRoomPriceListBean.RatePlan> list = childArray.get(groupPosition);
        // The price, the money_qi label and the arrow show only when the room has rate plans; a
        // room without any hides them, also on a recycled view.
        if (list != null && list.size() > 0) {
            groupHolder.itemgrouphotelmoneyqi.setVisibility(View.VISIBLE);
            groupHolder.itemgrouphotelmoney.setText("￥" + childArray.get(groupPosition).get(0).TotalRate);
            groupHolder.itemgrouphoteldown.setVisibility(View.VISIBLE);
            // The arrow follows the expanded flag passed in, so it flips whenever the list redraws
            // the group: btu_up when the group is open and btu_down when it is closed.
            if (isExpanded) {
                groupHolder.itemgrouphoteldown.setBackgroundResource(R.drawable.btu_up);
            } else {
                groupHolder.itemgrouphoteldown.setBackgroundResource(R.drawable.btu_down);
            }
        } else {
            groupHolder.itemgrouphotelmoneyqi.setVisibility(View.GONE);
            groupHolder.itemgrouphotelmoney.setText("");
            groupHolder.itemgrouphoteldown.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so nothing carries
        // over from an earlier row.
        View childView = View.inflate(context, R.layout.item_child_hotel, null);
        TextView item_child_hotel_top = (TextView) childView.findViewById(R.id.item_child_hotel_top);
        TextView item_child_hotel_money = (TextView) childView.findViewById(R.id.item_child_hotel_money);
        Button item_child_hotel_book = (Button) childView.findViewById(R.id.item_child_hotel_book);
        final HotelDetailBean.HotelRoom room = groupArray.get(groupPosition);
        final HotelRoomPriceListBean.RatePlan ratePlan = childArray.get(groupPosition).get(childPosition);

        // These fields keep the ids of the last bound row; the click handler sets them again from
        // its own captured room and plan before reading them.
        mHotelId = room.HotelId;
        mRoomId = room.RoomId;
        mRatePlanId = ratePlan.RatePlanId;

        // Stay dates come from the "date" preferences file under dateIn and dateOut. They are
        // empty strings when nothing is stored and are read again on every child bind.
        SharedPreferences datePrefs = context.getSharedPreferences("date", Context.MODE_PRIVATE);
        mInday = datePrefs.getString("dateIn", "");
        mOutday = datePrefs.getString("dateOut", "");
        item_child_hotel_top.setText(childArray.get(groupPosition).get(childPosition).RatePlanName);
        item_child_hotel_money.setText("¥" + childArray.get(groupPosition).get(childPosition).TotalRate);
        item_child_hotel_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用本行的房型与价格方案，而不是最后绑定的那一行
                mHotelId = room.HotelId;
                mRoomId = room.RoomId;
                mRatePlanId = ratePlan.RatePlanId;
                // The booking screen receives five string extras under the keys HotelId, RoomId,
                // RatePlanId, dateIn and dateOut. The dates are whatever the most recent child
                // bind read from preferences.
                Intent intent = new Intent(context, HotelBookActivity.class);
                intent.putExtra("HotelId", mHotelId);
                intent.putExtra("RoomId", mRoomId);
                intent.putExtra("RatePlanId", mRatePlanId);
                intent.putExtra("dateIn", mInday);
                intent.putExtra("dateOut", mOutday);
                context.startActivity(intent);
                // A verbose log of the values just sent, under the tag hotelbook.
                Log.v("hotelbook", "hotelId" + mHotelId + "---mRoomId" + mRoomId + "---mRatePlanId" + mRatePlanId + "---mInday" + mInday + "---mOutday" + mOutday);
            }
        });
        return childView;
    }

    public class GroupHolder {
        /*酒店详情*/
        public TextView itemgrouphotelplace, itemgrouphotelsort, itemgrouphotelname, itemgrouphotelmoney, itemgrouphotelmoneyqi;
        public ImageView itemgrouphotelimg, itemgrouphoteldown;
    }
}
