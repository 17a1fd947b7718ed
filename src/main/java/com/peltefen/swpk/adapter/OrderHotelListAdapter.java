/*
 * Shows hotel orders as rows with a cover image, address, room type, price, stay dates and status.
 * View lookups happen once per inflated row and are cached in a ViewHolder kept as the row's tag,
 * so recycled rows only rebind their text and image. The list is held by reference and must be
 * non-null, since getCount reads its size without a check.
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
import com.peltefen.swpk.bean.HotelOrderBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Row adapter for hotel orders, one row per HotelOrderBean, in list order.
 */
public class OrderHotelListAdapter extends BaseAdapter {

	/**
	 * Owned by the caller; the adapter never modifies it and has no method to replace it.
	 */
	private List<HotelOrderBean> lists;
	private Context context;

	public OrderHotelListAdapter(Context context, List<HotelOrderBean> orderLists) {
		super();
		this.context = context;
		this.lists = orderLists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, so an order's id changes if orders before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder is filled once, at inflation, and each call binds the row's order to it.
		ViewHolder holder;
		if (view == null) {
			// Inflating with no parent means the layout_ attributes on the item layout's root are
			// not applied against the list.
			view = LayoutInflater.from(context).inflate(R.layout.activity_order_hotel_list_item, null);
			holder = new ViewHolder();
			holder.iv_hotel_icon = (ImageView) view.findViewById(R.id.iv_hotel_icon);
			holder.tv_hotel_address = (TextView) view.findViewById(R.id.tv_hotel_address);
			holder.tv_hotel_house_type = (TextView) view.findViewById(R.id.tv_hotel_house_type);
			holder.tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
			holder.tv_rooms_hotel_date = (TextView) view.findViewById(R.id.tv_rooms_hotel_date);
			holder.tv_leave_hotel_date = (TextView) view.findViewById(R.id.tv_leave_hotel_date);
			holder.tv_rooms_status = (TextView) view.findViewById(R.id.tv_rooms_status);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HotelOrderBean order = lists.get(position);
		holder.tv_hotel_address.setText(order.Address);
		holder.tv_hotel_house_type.setText(order.RoomName);
		// The price gets a yuan sign in front; for example a Price of 320 shows as ¥320.
		holder.tv_hotel_price.setText("¥" + order.Price);
		// Each date gets a fixed label, check-in on this line and check-out on the next, followed
		// by the date as sent.
		holder.tv_rooms_hotel_date.setText("入住日期：" + order.ArrivalDate);
		holder.tv_leave_hotel_date.setText("离店日期：" + order.DepartureDate);
		// Status is displayed as sent; no mapping from codes to labels is done here.
		holder.tv_rooms_status.setText(order.Status);
		/**设置网络图片 */
		ImageLoader.getInstance().displayImage(order.CoverImage, holder.iv_hotel_icon, ImageLoaderUtils.initImageOptions());
		return view;
	}

	class ViewHolder {

		public ImageView iv_hotel_icon;
		public TextView tv_hotel_address;
		public TextView tv_hotel_house_type;
		public TextView tv_hotel_price;
		public TextView tv_rooms_hotel_date;
		public TextView tv_leave_hotel_date;
		public TextView tv_rooms_status;
	}
}
