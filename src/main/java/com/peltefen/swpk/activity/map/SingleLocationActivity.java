/*
 * Shows one place, read from a SingleMapBean passed in the launching Intent, as a marker on a
 * Baidu map next to the user's live position. The bean's lat, lon and type must be read in
 * loadViewLayout before initViewById runs, because initViewById picks the icon and title by type
 * and then builds the marker from the coordinates. Once initMarker has set point, it is shared by
 * three handlers that each build the same info window (title, address, distance): one when the map
 * loads, one on a marker click and one on each zoom change. The location listener keeps locLatLng
 * current, and the locate button recentres the map on it.
 */
package com.peltefen.swpk.activity.map;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.SingleMapBean;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

public class SingleLocationActivity extends BaseActivity {
	

	/**
	 * Registered with mLocClient in initLocation. Each fix it receives writes locData and
	 * locLatLng.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	// 定位相关
	private LocationClient mLocClient;
	private ImageView maploclocationimg;
	private MapView maplocmapview;
	private BaiduMap mBaiduMap;
	boolean isFirstLoc = true;// 是否首次定位
	private Marker marker;
	private BitmapDescriptor bitmap ;
	private MyLocationData locData;
	private String dataLat;
	private String dataLon;
	private SingleMapBean singleMapBean;
	private InfoWindow mInfoWindow;
	private String type;
	
	/** 记录地图初始缩放状态 */
	private float stZoom = 12f;//初始化一个地图初始状态缩放级别
	private LatLng locLatLng;//存储我当前定位到的位置
	/**
	 * Null until initMarker runs. Every info-window path and the marker-click recentring read it.
	 */
	private LatLng point;//存储marker所在的位置

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_single_loc);
		// The status-bar spacer is resized only when the status bar is translucent, so the header
		// does not sit under it.
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout)findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
		// The "singleMapBean" extra must be present, or the getLat call below throws. Latitude and
		// longitude stay as strings here and are parsed in initMarker.
		singleMapBean = (SingleMapBean)getIntent().getSerializableExtra("singleMapBean");
		dataLat = singleMapBean.getLat();
		dataLon = singleMapBean.getLon();
		type = singleMapBean.getType();
	}

	@Override
	protected void initViewById() {
		
		headerleftll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the screen with the back-navigation animation pair instead of the default
				// transition.
				SingleLocationActivity.this.finish();
				overridePendingTransition(R.anim.activity_back_enter,R.anim.activity_back_exit);
			}
		});
		
		maploclocationimg = (ImageView) findViewById(R.id.map_loc_location_img);
		maplocmapview = (MapView) findViewById(R.id.map_loc_mapview);
		mBaiduMap = maplocmapview.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 设置地图类型
		// Any type other than these four leaves bitmap null and the header title unchanged. A null
		// type throws here.
		if (type.equals("promition")) {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.lm_activity);
			title.setText("活动位置");
		} else if (type.equals("good")) {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.im_shopping);
			title.setText("店铺位置");
		} else if (type.equals("scenice")) {
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.lm_map);
			title.setText("景点位置");
		} else if (type.equals("hotel")) {
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.lm_hotel);
			title.setText("酒店位置");
		}
		// The icon has to be chosen above before initMarker, which reads bitmap when it builds the
		// marker options.
		initLocation();
		initMarker();
		maploclocationimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// locLatLng is null until MyLocationListenner receives its first fix: nothing to recentre on yet.
				if (locLatLng == null) {
					return;
				}
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(locLatLng);
				mBaiduMap.animateMapStatus(u);
			}
		});
	}

	@Override//地图缩放事件监听
	protected void setListener() {
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				
			}
			
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				float zoom = mapStatus.zoom;//获得当前缩放比例
				// Pans also call onMapStatusChange, but only a change of zoom level rebuilds the
				// info window. stZoom is updated first, so later calls at the same level skip this
				// block.
				if (zoom!=stZoom) {//如果当前缩放比例发生了改变时（即为点击“+”\“-”时）
					stZoom = zoom;
					MapStatus mMapStatus = new MapStatus.Builder()
						.target(point)
						.zoom(stZoom)
						.build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					View view = View.inflate(SingleLocationActivity.this.context, R.layout.map_loc_marker, null);


					TextView map_title = (TextView)view.findViewById(R.id.map_title);
					TextView map_km = (TextView)view.findViewById(R.id.map_km);
					TextView map_place = (TextView)view.findViewById(R.id.map_place);
					map_title.setText(singleMapBean.getTitle());
					map_place.setText(singleMapBean.getAddress());
					map_km.setText(singleMapBean.getDistance());
					Projection projection = mBaiduMap.getProjection();
					Point p = projection.toScreenLocation(point);
					// Converts the marker to screen pixels, moves it 47 px up and converts back,
					// so the window sits above the marker. This has to be redone on each zoom
					// because 47 px covers less ground when zoomed in and more when zoomed out.
					p.y -= 47;
					LatLng llInfo = projection.fromScreenLocation(p);
					InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							mBaiduMap.hideInfoWindow();
						}
					};
					// The vertical offset argument is 0 because the 47 px shift is already in
					// llInfo.
					mInfoWindow = new InfoWindow(BitmapDescriptorFactory
							.fromView(view), llInfo, 0, listener);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 初始化定位信息
	 */
	private void initLocation() {
		// The my-location layer must be enabled, or the data passed to setMyLocationData in the
		// listener is not drawn.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开Gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(1); // 设置定位模式
		option.setProdName("swpk"); // 设置定位的产品线
		// Asks for a fix about every 1000 ms, each one refreshing locLatLng. Updates keep coming
		// until onDestroy stops the client.
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间
		option.setAddrType("all");

		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		mLocClient.start();
	}

	private void initMarker() {
		// Double.valueOf throws NumberFormatException if the bean's coordinates are not numeric.
		point = new LatLng(Double.valueOf(dataLat),
				Double.valueOf(dataLon));
		// The 0.5/0.5 anchor centres the icon on the coordinate instead of pinning its bottom edge
		// there.
		OverlayOptions options = new MarkerOptions().position(point).zIndex(3).anchor(0.5f, 0.5f)
				.icon(bitmap);
		marker = (Marker) mBaiduMap.addOverlay(options);//可根据marker对覆盖物进行操作
		MapStatus mMapStatus = new MapStatus.Builder()
			.target(point)
			.zoom(stZoom)
			.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// Zooms to stZoom (12 at first) centred on the marker.
		mBaiduMap.animateMapStatus(mMapStatusUpdate);//默认曲线过渡
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				// Shows the info window once the map reports it has loaded, so the projection
				// maths runs against a loaded map.
				View view = View.inflate(SingleLocationActivity.this.context, R.layout.map_loc_marker, null);

				TextView map_title = (TextView)view.findViewById(R.id.map_title);
				TextView map_km = (TextView)view.findViewById(R.id.map_km);
				TextView map_place = (TextView)view.findViewById(R.id.map_place);
				map_title.setText(singleMapBean.getTitle());
				map_place.setText(singleMapBean.getAddress());
				map_km.setText(singleMapBean.getDistance());
				Projection projection = mBaiduMap.getProjection();
				Point p = projection.toScreenLocation(point);
				p.y -= 47;
				LatLng llInfo = projection.fromScreenLocation(p);
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				};
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(view), llInfo, 0, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				
			}
		});
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				View view = View.inflate(SingleLocationActivity.this.context, R.layout.map_loc_marker, null);


				TextView map_title = (TextView)view.findViewById(R.id.map_title);
				TextView map_km = (TextView)view.findViewById(R.id.map_km);
				TextView map_place = (TextView)view.findViewById(R.id.map_place);
				map_title.setText(singleMapBean.getTitle());
				map_place.setText(singleMapBean.getAddress());
				map_km.setText(singleMapBean.getDistance());
				Projection projection = mBaiduMap.getProjection();
				Point p = projection.toScreenLocation(point);
				p.y -= 47;
				LatLng llInfo = projection.fromScreenLocation(p);
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				};
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(view), llInfo, 0, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Recentres on the marker at stZoom, which holds the last zoom level, so clicking
				// keeps the user's zoom instead of going back to 12.
				MapStatus mMapStatus = new MapStatus.Builder()
					.target(point)
					.zoom(stZoom)
					.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
				// Returning true reports the click as handled.
				return true;
			}
		
		});
	}
	@Override
	protected void onResume() {
		// The MapView lifecycle is forwarded from each activity callback. The page-statistics
		// start here is paired with onPageEnd in onPause.
		maplocmapview.onResume();
		super.onResume();
		MobclickAgent.onPageStart("SingleLocationActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		maplocmapview.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("SingleLocationActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Location updates are stopped and the location layer turned off before the MapView is
		// destroyed.
		maplocmapview.onDestroy();
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || maplocmapview == null)
				return;

			// Accuracy comes from the fix's radius. The heading is fixed at 100 rather than taken
			// from the fix.
			locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

				// Stored on every fix, so the locate button always pans to the most recent
				// position.
				locLatLng = new LatLng(
					location.getLatitude(),
					location.getLongitude());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
