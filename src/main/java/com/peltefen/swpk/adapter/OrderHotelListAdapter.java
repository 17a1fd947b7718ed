package com.peltefen.swpk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.bean.PhotoBean;

import java.util.List;

/**
 * Row adapter for hotel orders. The photo list is stored but not read by any method here.
 */
public class OrderHotelListAdapter extends BaseAdapter {

	private List<PhotoBean> lists;
	private Context context;

	public OrderHotelListAdapter(Context context, List<PhotoBean> photoLists) {
		super();
		this.context = context;
		this.lists = photoLists;
	}

	@Override
	public int getCount() {
		// Always reports ten rows, whatever list was passed in.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder is filled once, at inflation. No row data is bound, so rows show the layout's
		// own content.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_order_hotel_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.iv_hotel_icon = (ImageView) view.findViewById(R.id.iv_hotel_icon);
			holder.tv_hotel_address = (TextView) view.findViewById(R.id.tv_hotel_address);
			holder.tv_hotel_house_type = (TextView) view.findViewById(R.id.tv_hotel_house_type);
			holder.tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
			holder.tv_rooms_hotel_date = (TextView) view.findViewById(R.id.tv_rooms_hotel_date);
			holder.tv_leave_hotel_date = (TextView) view.findViewById(R.id.tv_leave_hotel_date);
			holder.tv_rooms_status = (TextView) view.findViewById(R.id.tv_rooms_status);
			view.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) view.getTag();
		}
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
