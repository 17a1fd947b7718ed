/*
 * Shows nearby places of one category as markers on a Baidu map and keeps a "my location" dot
 * updated. loadViewLayout reads the category from DataTransfer under "mode_type". initViewById
 * uses it to pick the marker icon and category id, then starts location tracking. processLogic
 * then fetches points for shopping or hotels around the stored coordinates, and each successful
 * response goes to initMarker, which draws markers and routes taps to a detail screen. The
 * location listener writes the latest fix into locLatLng, which the recenter button reads. The
 * lifecycle overrides forward pause, resume and destroy to the MapView and stop the location
 * client.
 */
package com.peltefen.swpk.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.grogshop.GrogshopDetailActivity;
import com.peltefen.swpk.activity.shopping.ShopStoreListActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.MapModeBean;
import com.peltefen.swpk.bean.MapModeList;
import com.peltefen.swpk.bean.innerbean.HotelListBean;
import com.peltefen.swpk.utils.DataTransfer;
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

public class MapModeActivity extends BaseActivity {

	private MapView mapmodemapview;
	private ImageView mapmodelocationimg;

	private BaiduMap mBaiduMap;
	
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	private MyLocationData locData;
	private LatLng locLatLng;

	private String type;
	
	private Marker marker;
	private BitmapDescriptor bitmap;
	private OverlayOptions option;
	private List<LatLng> lists;
	
	private String cateid;
	
	private List<MapModeBean> hotelLists;
	
	double mLon1 = 116.400244; 
	double mLat1 = 39.963175;
	double mLon2 = 116.369199;
	double mLat2 = 39.942821;
	double mLon3 = 116.425541;
	double mLat3 = 39.939723;
	double mLon4 = 116.401394;
	double mLat4 = 39.906965;
	double mLon5 = 116.402096;
	double mLat5 = 39.942057;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_map_mode);
		
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
		
		// Set here because initViewById compares this value with equals, so it must be non-null
		// before that method runs.
		type = (String) DataTransfer.shareInstance().getData("mode_type");
	}

	@Override
	protected void initViewById() {
		title.setText("地图模式");
		headerrightbutton.setVisibility(View.VISIBLE);
		headerrightbutton.setBackgroundResource(R.drawable.btu_list);
		
		mapmodelocationimg = (ImageView) findViewById(R.id.map_mode_location_img);
		mapmodemapview = (MapView) findViewById(R.id.map_mode_mapview);
		mBaiduMap = mapmodemapview.getMap();
		//普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		// Only "shopping" and "hotel" set cateid; "cate" and "relax" get an icon but leave cateid
		// null, so processLogic requests no data for them.
		if (type.equals("shopping")) {
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.im_shopping);
			//购物
			cateid = "1";
		} else if (type.equals("hotel")) {
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.lm_hotel);
			//住宿
			cateid = "3";
		} else if (type.equals("cate")) {
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.lm_food);
		} else if (type.equals("relax")) {
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.lm_ktv);
		}
		
		// Location tracking starts once the map exists, because initLocation enables the location
		// layer on mBaiduMap.
		initLocation();
	}

	/**
	 * Requires a non-empty list because it reads element 0 to centre the map at zoom 13; both
	 * callers check for emptiness first. Each marker carries its bean in a Bundle under "info",
	 * which the click listener reads back.
	 */
	private void initMarker(List<MapModeBean> list) {
		LatLng ll = new LatLng(list.get(0).Latitude, list.get(0).Longitude);
        MapStatus mMapStatus = new MapStatus.Builder()
        .target(ll)
        .zoom(13)
        .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        
        for (MapModeBean mapModeListBean : list) {
        	LatLng point = new LatLng(mapModeListBean.Latitude, mapModeListBean.Longitude);
        	OverlayOptions options = new MarkerOptions().position(point).icon(bitmap).zIndex(9).anchor(0.5f, 0.5f);
        	// The marker field is overwritten on each pass, so after the loop it holds only the
        	// last marker added.
        	marker = (Marker) mBaiduMap.addOverlay(options);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", mapModeListBean);
			marker.setExtraInfo(bundle);
        }
		// Registered on every initMarker call and replaces any earlier listener. It returns true
		// so the map treats the tap as handled.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				MapModeBean mapModeBean = (MapModeBean) marker.getExtraInfo().get("info");
				// Shopping markers open the store list with the bean's RelateId as "storeId", and
				// hotel markers open the hotel detail with it as "HotelId"; other types do nothing
				// on tap.
				if (type.equals("shopping")) {
					Intent intent = new Intent(MapModeActivity.this, ShopStoreListActivity.class);
					intent.putExtra("storeId", mapModeBean.RelateId);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				} else if (type.equals("hotel")) {
					Intent intent = new Intent(MapModeActivity.this, GrogshopDetailActivity.class);
					intent.putExtra("HotelId", mapModeBean.RelateId);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				} else if (type.equals("cate")) {
					
				} else if (type.equals("recreation")) {
					
				}
				return true;
			}
		});
	}
	
	@Override
	protected void setListener() {
		headerleftll.setOnClickListener(this);
		headerrightbutton.setOnClickListener(this);
		
		mapmodelocationimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Centres on the most recent fix stored by MyLocationListenner, so the target is
				// only current once a location has arrived.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(locLatLng);
				mBaiduMap.animateMapStatus(u);
			}
		});
		
	}

	@Override
	protected void processLogic() {
		// The constant is on the left, so a null cateid simply skips both branches.
		if ("1".equals(cateid)) {//购物
			getLocations();
		} else if ("3".equals(cateid)) {//住宿
			getHotelLocations();
		}
	}

	/**
	 * Requests hotels within a 20000 radius of the stored coordinates, with no star filter and a
	 * price range of 0 to 9999. It converts each hotel into a MapModeBean so initMarker can treat
	 * it like any other point.
	 */
	private void getHotelLocations() {
		
		LoadingDialog.showDialog(MapModeActivity.this, "数据加载中...", false);
		
		// Recreated on each call so markers from a previous response are not added again.
		hotelLists = new ArrayList<MapModeBean>();
		
		String url = "http://api.example/HotelHandler.ashx/";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_hotellist");
		
		params.put("lng", SpUtils.getlongitude());
		params.put("lat", SpUtils.getlatitude());
		
		params.put("rad", "20000");
		
		params.put("star", "");
		params.put("pricelow", "0");
		params.put("pricehigh", "9999");
		
		RequestUtil.postRspBeanFromNetJson(MapModeActivity.this, url, params, HotelListBean.class, new RequestUtil.MySuccessListener() {

			@Override
			public void onResponse(BaseBeanRsp rspBean) {
				// The dialog is closed before parsing, so it goes away even if the conversion
				// below throws.
				LoadingDialog.closeProgressDialog();
				HotelListBean hotelListBean = (HotelListBean) rspBean;
				List<HotelListBean.HotelBean> list = hotelListBean.list;
				if (!list.isEmpty()) {
					for (int i = 0; i < list.size(); i++) {
						MapModeBean bean = new MapModeBean();
						bean.setRelateId(list.get(i).HotelId);
						// Coordinates arrive in a form that Double.valueOf parses, so a malformed
						// value throws here and no markers are drawn.
						bean.setLongitude(Double.valueOf(list.get(i).Longitude));
						bean.setLatitude(Double.valueOf(list.get(i).Latitude));
						hotelLists.add(bean);
					}
					initMarker(hotelLists);
				} else {
					// An empty result only shows a toast; the map stays where it was.
					Toast.show(context, "暂没有数据", android.widget.Toast.LENGTH_SHORT);
				}
				
			}
		}, new RequestUtil.MyFailureListener() {
			
			@Override
			public void onResponse(BaseBeanRsp rsp) {
				LoadingDialog.closeProgressDialog();
				Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
			}
		});
		
	}

	/**
	 * Fetches generic locations for the current cateid within 20000 of the stored coordinates and
	 * hands the list straight to initMarker.
	 */
	private void getLocations() {
		
		LoadingDialog.showDialog(MapModeActivity.this, "数据加载中...", false);
		String url = "http://api.example/MapLocationHandler.ashx/";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_locations");
		params.put("cateid", cateid);
		
		//地址
		params.put("lng", SpUtils.getlongitude());
		params.put("lat", SpUtils.getlatitude());
		params.put("rad", "20000");
		
		RequestUtil.postRspBeanFromNetJson(context, url, params, MapModeList.class, new RequestUtil.MySuccessListener() {

			@Override
			public void onResponse(BaseBeanRsp rspBean) {
				LoadingDialog.closeProgressDialog();
				MapModeList mapModeList = (MapModeList) rspBean;
				if (mapModeList != null) {
					// Only the response object is null-checked; its list is assumed present.
					if (!mapModeList.list.isEmpty()) {
						List<MapModeBean> list = mapModeList.list;
						initMarker(list);
					} else {
						// With no results the map pans to the stored coordinates instead, so the
						// user still sees their area.
						LatLng ll = new LatLng(Double.valueOf(SpUtils.getlatitude()), Double.valueOf(SpUtils.getlongitude()));
		                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
		                mBaiduMap.animateMapStatus(mMapStatusUpdate);
						Toast.show(context, "暂没有数据", android.widget.Toast.LENGTH_SHORT);
					}
				}
			}
		}, new RequestUtil.MyFailureListener() {
			
			@Override
			public void onResponse(BaseBeanRsp rsp) {
				LoadingDialog.closeProgressDialog();
				Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both header buttons close this screen with the back animation and return to the previous
		// one.
		case R.id.header_left_ll:
			finish();
        	overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
			break;

		case R.id.header_right_button://列表模式
			finish();
        	overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
			break;
		}
	}
	
	/**
	 * bd09ll coordinates match the Baidu map's own system, so fixes can be plotted directly. A
	 * scan span of 1000 ms asks for a new fix about every second, and each fix is delivered to
	 * myListener.
	 */
	private void initLocation() {
		//开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//定位初始化
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		//打开gps
		option.setOpenGps(true); 
		//设置坐标类型
		option.setCoorType("bd09ll");
		option.setPriority(1);
		option.setProdName("swpk");
		option.setScanSpan(1000);
		//需要地址信息
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		//注册位置监听函数
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores callbacks without a location or arriving before the map view exists.
			if (location == null || mapmodemapview == null) 
				return;
			
			//构造定位数据
			locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			// Direction is fixed at 100 and accuracy comes from the fix radius; this only moves
			// the location dot, not the camera.
			mBaiduMap.setMyLocationData(locData);
			locLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	@Override
	public void onPause() {
		// The MapView is paused before the base class and analytics, which mirrors the order used
		// in onResume.
		mapmodemapview.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("MapModeActivity");
		MobclickAgent.onPause(MapModeActivity.this);
	}

	@Override
	protected void onResume() {
		mapmodemapview.onResume();
		super.onResume();
		MobclickAgent.onPageStart("MapModeActivity");
		MobclickAgent.onResume(MapModeActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		// The client is stopped first, so no further fixes reach the listener while the location
		// layer and map view are shut down.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mapmodemapview.onDestroy();
		super.onDestroy();
	}
}
