/*
 * Shows a guide map of a scenic area with one marker per facility in the chosen category, a
 * walking route that can be shown or hidden, and the device's own location. The chosen category is
 * shared through the DataTransfer keys "pop_click_map" (name) and "scenice_title_id_map" (id):
 * initGridView and the grid click write them, while getDataFromNet and MyAdapter read them.
 * processLogic starts the facility and route requests; the facility reply is drawn by initBitmap,
 * and the route is kept in polylineLists until the route button asks for it. Tapping a marker
 * either opens a detail screen or shows an info window, and the location listener feeds the
 * my-location layer and records the first fix for the recentre button.
 */
package com.peltefen.swpk.activity.map;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.guide.AttractionsDetailsActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.MapBean;
import com.peltefen.swpk.bean.PolylineList;
import com.peltefen.swpk.bean.ScienceBean;
import com.peltefen.swpk.bean.ScienceListBean;
import com.peltefen.swpk.bean.TitleBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 景区导游地图
 */
public class SceniceMapActivity extends BaseActivity {

	private MapView scenicemapmapview;
	private View include;
	private RelativeLayout mapRe;//地图
	private ImageView scenicemapimg;
	private GridView popGridView;//下拉列表
	private TextView popTv;
	private PopupWindow popWindow;//弹出框
	private View popview;
	private BaiduMap mBaiduMap;
	/**
	 * Replaced in processLogic by the list held in DataTransfer, and again by getCategory. The
	 * grid click indexes this list by position, so it must be the same list the adapter shows.
	 */
	private List<TitleBean.Title> titleLists=new ArrayList<>();
	/**
	 * Holds the facilities now on the map. It is cleared before each category reload and redrawn
	 * by clearClick after the map is wiped.
	 */
	private List<ScienceBean> sceniceLists=new ArrayList<>();
	private LatLng point,latLng;
	/**
	 * Kept as a field, so a facility whose CategoryId matches none of the cases in initBitmap gets
	 * the icon of the item drawn before it.
	 */
	private BitmapDescriptor bitmap;
	private MarkerOptions option;
	private Marker marker;
	private InfoWindow mInfoWindow;
	private ScienceBean info;
	private Polyline mPolyline;
	/**
	 * Rebuilt from polylineLists every time the route is drawn.
	 */
	private List<LatLng> polyPoints=new ArrayList<LatLng>();
	/**
	 * Appended by getPolylines. While it is empty, the route button does nothing.
	 */
	private List<PolylineList.PolylineBean> polylineLists=new ArrayList<>();
	private float stZoom = 15.0f; //地图默认缩放等级
	/**
	 * Route state for the route button: 0 is hidden and 1 is drawn. Any category change resets it
	 * to 0, because the map is cleared.
	 */
	private int lineTemp=0;
	private ImageView maploclocationimg;//定位按钮
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private List<MapBean>mapLists;
	private MyLocationData locData;
	private LatLng locLatLng;
	/**
	 * Cleared by the first fix, so only that fix moves the camera and sets locLatLng.
	 */
	boolean isFirstLoc = true;//是否首次定位
	@Override
	public void onPause() {
		// Passes the pause on to the MapView before the activity's own pause, and ends the
		// analytics page started in onResume.
		scenicemapmapview.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("SceniceMapActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_scenice_map);
		// With a translucent status bar, the placeholder ll_statusbar is made as tall as the
		// status bar so the header is not drawn under it.
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar
					.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initViewById() {
		title.setText("导游图");
		// The left header button opens the category popup and the right one closes the screen, as
		// onClick shows.
		headerrightbuttonleft.setVisibility(View.VISIBLE);
		headerrightbutton.setVisibility(View.VISIBLE);
		headerrightbuttonleft.setBackgroundResource(R.drawable.btu_filter);
		headerrightbutton.setBackgroundResource(R.drawable.btu_list);

		scenicemapimg=(ImageView)findViewById(R.id.scenice_map_img);
		scenicemapmapview=(MapView)findViewById(R.id.scenice_map_mapview);
		include=findViewById(R.id.scenie_map_include);
		mapRe=(RelativeLayout)findViewById(R.id.scenice_map_re);
		// Must be obtained before initLocation and setListener run, because both use mBaiduMap.
		mBaiduMap = scenicemapmapview.getMap();
		popview=View.inflate(this, R.layout.scenice_pop_window, null);
		popGridView=(GridView)popview.findViewById(R.id.pop_gridview);
		popTv=(TextView)popview.findViewById(R.id.scenice_pop_tv);
		// The popup fills the screen and is anchored under the header by showPop.
		popWindow=new PopupWindow(popview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		maploclocationimg=(ImageView)findViewById(R.id.map_loc_location_img);
		initLocation();
		maploclocationimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// locLatLng is set only on the first fix. Later fixes do not change where this
				// button recentres. Before the first fix there is nothing to recentre on.
				if (locLatLng == null) {
					return;
				}
				MapStatusUpdate u= MapStatusUpdateFactory.newLatLng(locLatLng);
				mBaiduMap.animateMapStatus(u);
			}
		});
	}
	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// The my-location layer is switched on before the client starts, so the listener can draw
		// the first fix. With a scan span of 1000 ms the listener is called again for each new
		// fix.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");//设置坐标类型
		option.setPriority(1);
		option.setProdName("swpk");
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		// The listener is registered before start so the first fix reaches it.
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}
	private void initGridView(List<TitleBean.Title> titleList) {
		// Preselects the first category by storing its name and id: getDataFromNet sends the id,
		// and MyAdapter highlights the item whose name matches. The list must not be empty, which
		// processLogic checks.
		DataTransfer.shareInstance().putData("pop_click_map",titleList.get(0).ItemName);
		DataTransfer.shareInstance().putData("scenice_title_id_map", titleList.get(0).ItemID);
		MyAdapter myAdapter=new MyAdapter(titleList);
		popGridView.setAdapter(myAdapter);
	}
	@Override
	protected void setListener() {
		// Header clicks go to onClick.
		headerleftll.setOnClickListener(this);
		headerrightbuttonleft.setOnClickListener(this);
		headerrightbutton.setOnClickListener(this);
		popTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popWindow.dismiss();
			}
		});
		// The popup can close through the text, an outside tap or a grid item. Each of these
		// restores the plain filter icon that onClick swapped in.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				headerrightbuttonleft.setBackgroundResource(R.drawable.btu_filter);
			}
		});
		popGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				//点击item改变id值  底色切换
				/**
				 *1.保存选中的分类
				 * 2.清空地图覆盖物
				 */
				DataTransfer.shareInstance().putData("pop_click_map",titleLists.get(position).ItemName);
				DataTransfer.shareInstance().putData("scenice_title_id_map", titleLists.get(position).ItemID);
				// mBaiduMap.clear removes the route as well as the markers, so the route button
				// goes back to its hidden icon and lineTemp to 0.
				scenicemapimg.setBackgroundResource(R.drawable.btu_path);
				lineTemp=0;
				mBaiduMap.clear();
				popWindow.dismiss();
				sceniceLists.clear();
				// The fetch is asynchronous, so the new markers appear later. The route stays
				// hidden, as the button shows, until the button is tapped.
				getDataFromNet();
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					                                   public boolean onMarkerClick(Marker marker) {
															//判断设施和咨询分类
							                                info = (ScienceBean) marker.getExtraInfo().get("info");
						                                        if("1".equals(info.CategoryId)){
							                                        Intent intent=new Intent(SceniceMapActivity.this,AttractionsDetailsActivity.class);
																	intent.putExtra("FcId",info.FcId);
																	intent.putExtra("Distance",info.Distance);
																	startActivity(intent);
																	overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
						                                        }else{
																	//生成一个View用于在地图中显示InfoWindow
																	View view = View.inflate(context, R.layout.map_loc_marker, null);
								                                        TextView mapTitle=(TextView)view.findViewById(R.id.map_title);
																	TextView mapKm=(TextView)view.findViewById(R.id.map_km);
																	TextView mapPlace=(TextView)view.findViewById(R.id.map_place);
																	mapTitle.setText(info.Title);
																	mapPlace.setText(info.Address);
																	// Distance is a string; it is parsed to a float,
																	// formatted by DestUtil, and "公里" (kilometres) is
																	// appended.
																	mapKm.setText(DestUtil.formatDistance(Float.valueOf(info.Distance)) + "公里");
																	//InfoWindow显示在标记点上方47像素处
																	Projection projection = mBaiduMap.getProjection();
																	point = new LatLng(Double.valueOf(info.Latitude), Double.valueOf(info.Longitude));
																	// The offset uses the current projection, so it
																	// stays 47 px at any zoom. For example, a marker at
																	// screen (540, 900) gets its window anchored at
																	// (540, 853), which is converted back to a LatLng.
																	Point p = projection.toScreenLocation(point);
																	p.y -= 47;
																	LatLng llInfo = projection.fromScreenLocation(p);
																	//为弹出的InfoWindow添加点击事件
																	InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
																		// Tapping the window only hides it.
																		public void onInfoWindowClick() { mBaiduMap.hideInfoWindow();}};
																	mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), llInfo, 0, listener);
																	mBaiduMap.showInfoWindow(mInfoWindow);
																	//定位到此位置
																	MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).build());
																	mBaiduMap.animateMapStatus(mMapStatusUpdate);	}
												return false;	}});
		scenicemapimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//切换导游线路的显示与隐藏，导游线路到达之前不做处理
				if(lineTemp==0 && !polylineLists.isEmpty()){
					scenicemapimg.setBackgroundResource(R.drawable.btu_path_s);
					lineTemp=1;
					// Trace: with the route loaded, the first tap moves lineTemp from 0 to 1 and
					// draws the route over the markers. A second tap moves it back to 0, wipes the
					// map and redraws the markers from sceniceLists.
					resetClick();
				}else if(lineTemp==1){
					scenicemapimg.setBackgroundResource(R.drawable.btu_path);
					lineTemp=0;
					clearClick();
				}
			}
		});
	}


	@Override
	protected void processLogic() {
		titleLists=(List<TitleBean.Title>)DataTransfer.shareInstance()
				.getData("science_titles");
		// If DataTransfer holds no titles, no category is preselected here, and getDataFromNet
		// sends whatever id that key already holds.
		if (titleLists != null && titleLists.size()>0) {
			initGridView(titleLists);
		}
		// The two requests run at the same time, and either reply may arrive first.
		getDataFromNet();
		getPolylines();
	}

	/**
	 * 获取导游线路
	 */
	private void getPolylines() {
		String url = "http://api.example/MapLocationHandler.ashx/";
		// Called once, from processLogic. Each successful reply is appended to polylineLists, and
		// nothing is drawn until the route button is tapped.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_mappath");
		RequestUtil.postRspBeanFromNetJson(context, url, params,
				PolylineList.class,
				new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp response) {
						LoadingDialog.closeProgressDialog();
						PolylineList polylineList = (PolylineList)response;
						if (null !=polylineList && !polylineList.list.isEmpty()) {
							polylineLists.addAll(polylineList.list);
						}
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						LoadingDialog.closeProgressDialog();
						// On failure the server message is shown as a short toast, and
						// polylineLists stays empty, so the route button stays inert.
						Toast.show(context,rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}
	private void addCustomElements() {
			// 将points的集合中的点绘制线段
			polyPoints.clear();
			for (PolylineList.PolylineBean polylineBean:
					polylineLists) {
				LatLng p=new LatLng(polylineBean.Latitude, polylineBean.Longitude);
				polyPoints.add(p);
			}
			OverlayOptions ooPolyline = new PolylineOptions().width(10)
					.color(0xAA007DE3).points(polyPoints);
			mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
			MapStatus mMapStatus = new MapStatus.Builder().target(polyPoints.get(0)).zoom(17)
					.build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
	}
	public void resetClick() {
			addCustomElements();
	}
	public void clearClick() {
			// clear removes every overlay, markers included, so the markers are redrawn from
			// sceniceLists and the route is left off.
			mBaiduMap.clear();
			initBitmap(sceniceLists);
	}
	/**
	 * 分类列表
	 */
	private void getDataFromNet() {
		// The dialog cannot be cancelled and is closed in both callbacks. The request uses the
		// category id from DataTransfer, the position saved in SpUtils and rad "200000".
		LoadingDialog.showDialog(this,"数据加载中……",false);
		String url = "http://api.example/FacilityHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_facilitylist");
		params.put("cateid", DataTransfer.shareInstance().getData("scenice_title_id_map"));
			params.put("lat", SpUtils.getlatitude());
			params.put("lng", SpUtils.getlongitude());
		params.put("rad", "200000");
		RequestUtil.postRspBeanFromNetJson(context, url, params,
				ScienceListBean.class,
				new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp response) {
						LoadingDialog.closeProgressDialog();
						ScienceListBean scienceListBean = (ScienceListBean)response;
						if (null !=scienceListBean && !scienceListBean.list.isEmpty()) {
							// The reply is appended and the whole list is redrawn. This draws each
							// item once only because the grid click clears the list and the map
							// before a reload. An empty reply leaves the map as it is.
							sceniceLists.addAll(scienceListBean.list);
							initBitmap(sceniceLists);
						}
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) { 		LoadingDialog.closeProgressDialog();
						// The loading dialog is closed before the server message is shown.
						Toast.show(context,rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	private void initBitmap(List<ScienceBean> sceniceLists) {
		// The icon is chosen by CategoryId "1" to "5". Latitude and Longitude are strings parsed
		// with Double.valueOf, so a non-numeric value throws NumberFormatException.
		for (ScienceBean scienceBean:sceniceLists) {
			//设施和咨询不同的创建方式
			if("1".equals(scienceBean.CategoryId)){
				bitmap=BitmapDescriptorFactory
						.fromResource(R.drawable.lm_map);
			}else if("2".equals(scienceBean.CategoryId)){
				bitmap=BitmapDescriptorFactory
						.fromResource(R.drawable.lm_ktv);
			}else if("3".equals(scienceBean.CategoryId)){
				bitmap= BitmapDescriptorFactory
						.fromResource(R.drawable.lm_wc);
			}else if("4".equals(scienceBean.CategoryId)){
				bitmap=BitmapDescriptorFactory
						.fromResource(R.drawable.lm_atm);
			}else if("5".equals(scienceBean.CategoryId)){
				bitmap=BitmapDescriptorFactory
						.fromResource(R.drawable.lm_bus);
			}
			latLng = new LatLng( Double.valueOf(scienceBean.Latitude), Double.valueOf(scienceBean.Longitude));
			option = new MarkerOptions().position(latLng).zIndex(3)
					.anchor(0.5f, 0.5f).icon(bitmap);
			marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			// The bean is stored so the marker click listener can read it back under "info";
			// putSerializable requires ScienceBean to be Serializable.
			bundle.putSerializable("info", scienceBean);
			marker.setExtraInfo(bundle);
			// Only the zoom is set, not the target. Repeating it for each item has the same effect
			// as setting it once.
			MapStatus mMapStatus = new MapStatus.Builder().zoom(stZoom).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * 获取所有分类
	 */
	private void getCategory() {
		// Replaces titleLists with the server's category list and preselects its first entry. The
		// loading dialog is not used here.
		String url = "http://api.example/FacilityHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_category");
		RequestUtil.postRspBeanFromNetJson(context, url, params,
				TitleBean.class,
				new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp response) {
						TitleBean titleBean = (TitleBean)response;
						if (null !=titleBean) {
							titleLists=titleBean.list;
							initGridView(titleLists);
						}
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}
	@Override
	public void onClick(View v) {
		// Both the back area and the right header button close the screen with the back animation.
		// The filter button opens the popup and shows its selected icon, which the dismiss
		// listener reverts.
		switch (v.getId()) {
			case R.id.header_left_ll:
				finish();
				overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
				break;
			case R.id.header_right_button:
				finish();
				overridePendingTransition(R.anim.activity_back_enter,R.anim.activity_back_exit);
				break;
			case R.id.header_right_button_left:
				showPop();
				headerrightbuttonleft.setBackgroundResource(R.drawable.btu_filter_s);
				break;
		}
	}
	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay() {
		mBaiduMap.clear();
	}

	private void showPop(){
		// 设置弹框出现的位置
		popWindow.setOutsideTouchable(true);
		// 要为popWindow设置一个背景才有效
		Drawable drawable = new BitmapDrawable();
		popWindow.setBackgroundDrawable(drawable);
		popWindow.setFocusable(true);
		popWindow.showAsDropDown(include);
	}
	/**
	 * Builds the category grid. Each call to getView inflates a fresh view, so only the entry
	 * whose name equals "pop_click_map" gets the highlight and all others keep the layout's
	 * default style.
	 */
	private class MyAdapter extends BaseAdapter {

		private List<TitleBean.Title> lists;

		public MyAdapter(List<TitleBean.Title> lists) {
			this.lists = lists;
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
			// The position doubles as the id, which the item click listener does not use.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context,
					R.layout.item_gridview, null);
			TextView gridTv = (TextView) view
					.findViewById(R.id.item_gridview_tv);
			gridTv.setText(lists.get(position).ItemName);
			String pop_click=(String) DataTransfer.shareInstance().getData("pop_click_map");
			if(pop_click.equals(lists.get(position).ItemName)){
				gridTv.setTextColor(getResources().getColor(R.color.header_white));
				gridTv.setBackgroundResource(R.drawable.rounded_white_blue_shape);
			}
			return view;
		}
	}
	@Override
	protected void onResume() {
		// Resumes the MapView before the activity, mirroring onPause, and starts the analytics
		// page that onPause ends.
		scenicemapmapview.onResume();
		super.onResume();
		MobclickAgent.onPageStart("SceniceMapActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		//退出时关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		scenicemapmapview.onDestroy();
		super.onDestroy();
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			//mapView在销毁后不在处理新接收的位置
			if (location == null || scenicemapmapview == null)
				return;
			// Each fix moves the my-location marker, with its accuracy circle from getRadius and a
			// fixed direction value.
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// Only the first fix pans the camera, so later fixes do not pull the view away from
			// where the user has moved the map.
			if (isFirstLoc) {
				isFirstLoc = false;
				locLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u= MapStatusUpdateFactory.newLatLng(locLatLng);
				mBaiduMap.animateMapStatus(u);
			}
		}

	}
}
