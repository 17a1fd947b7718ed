/*
 * Shows one hotel's details and room rates in an expandable list with a header and footer, for the
 * hotel id passed in the launching intent. processLogic starts a get_hoteldetail request. Its
 * success stores hotelDetailBean, fills the header and chains a get_roomprice request, whose
 * answer matches price entries to rooms and fills groupArray and childArray, the parallel lists
 * the adapter reads. The stay dates come from the "date" shared preferences; initDays shows them
 * and each price request sends them, and returning from the date picker clears the lists and asks
 * for prices again. Header and footer rows open sharing, a phone call, a map, facilities,
 * comments, an album, nearby places and Baidu navigation, most of them reading hotelDetailBean.
 */
package com.peltefen.swpk.activity.grogshop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.album.AlbumListActivity;
import com.peltefen.swpk.activity.cateandrelax.EatAndEnjoyActivity;
import com.peltefen.swpk.activity.map.BNDemoGuideActivity;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.activity.order.HotelCommentListActivity;
import com.peltefen.swpk.adapter.GrogshopDeailAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.HotelDetailBean;
import com.peltefen.swpk.bean.HotelRoomPriceListBean;
import com.peltefen.swpk.bean.PhotoBean;
import com.peltefen.swpk.bean.SingleMapBean;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.DateUtils;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrogshopDetailActivity extends BaseActivity {

    private ExpandableListView grogshopdetaillistview;
    private View headView;
    private RelativeLayout grogshopdetaildatere, grogshopdetailphonere, grogshopdetailplacere, grogshopdetailfacilityll, grogshopdetailcommentre, grogshopdetailtopre, grogshopfootre;
    private ImageView grogshopdetaildateback, grogshopdetaildateimg, grogshopdetailphoneimg, grogshopdetailplaceimg, grogshopdetailfacilityimg, grogshopdetailcommentimg, grogshopdetailtopimg, grogshopfootimg;
    private TextView grogshopdetaildatetotal, grogshopdetaildatetv, gooddetailphonetv, grogshopdetailplace, grogshopdetailfacilitytv, grogshopdetailcommenttv, grogshopdetailtopnumber, grogshopdetailtopname, grogshopfoottv;
    private Button grogshopfootnavigation;
    private GrogshopDeailAdapter grogshopDeailAdapter;
    /**
     * One day in milliseconds, 24 * 60 * 60 * 1000 = 86,400,000. initDays divides a stay by it to
     * count nights and adds it to today for the default check-out day.
     */
    private long dayMillis = 24 * 60 * 60 * 1000;
    /**
     * Preferences file "date", opened in loadViewLayout; initDays reads dateIn and dateOut from it
     * every time it runs.
     */
    private SharedPreferences sp;
    /**
     * Several onClick branches reuse this for the next screen, and each branch overwrites it
     * before starting.
     */
    private Intent intent;
    private View footerView;
    /**
     * Rebuilt from hotelDetailBean.Images on every album tap and handed over through DataTransfer,
     * so it holds the images of the last tap.
     */
    private List<PhotoBean> photoBeanList = new ArrayList<PhotoBean>();
    private List<HotelDetailBean.HotelImage> roomImages = new ArrayList<HotelDetailBean.HotelImage>();
    /**
     * Rate plans per list group; entry i belongs to groupArray entry i.
     */
    private ArrayList<List<HotelRoomPriceListBean.RatePlan>> childArray;
    /**
     * roomArray collects the rooms of the detail response on every price call. groupArray holds
     * only the rooms matched to price entries, in price order, and the adapter shows these as
     * groups.
     */
    private ArrayList<HotelDetailBean.HotelRoom> roomArray,groupArray;
    private HotelDetailBean hotelDetailBean;
    /**
     * Set by initHeader from the hotel cover image. The header picture and the share dialog both
     * use it.
     */
    private String coverImageUrl;
    private String hotelId;
    /**
     * Check-in and check-out strings read from preferences by initDays and sent as arriv and
     * leave; both are empty when no dates are stored.
     */
    private String inday;
    private String outday;
    private SingleMapBean singleMapBean;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_grogshop_detail);
        // The placeholder bar is sized to the status bar height only when a translucent status bar
        // is in use, so content is not drawn under the status bar.
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
        sp = getSharedPreferences("date", MODE_PRIVATE);
        // Read here, before any request starts, because both requests send it as id.
        hotelId = getIntent().getStringExtra("HotelId");
    }

    @Override
    protected void initViewById() {
        title.setText("酒店详情");
        headerleftll.setOnClickListener(this);
        headerrightbutton.setOnClickListener(this);
        headerrightbutton.setVisibility(View.VISIBLE);
        headerrightbutton.setBackgroundResource(R.drawable.btu_share);
        grogshopdetaillistview = (ExpandableListView) findViewById(R.id.grogshop_detail_listview);
        initHeadView();
        initFootView();
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView headers and footers.
        grogshopdetaillistview.addHeaderView(headView);
        grogshopdetaillistview.addFooterView(footerView);
        initAdapter();
        // The adapter keeps references to groupArray and childArray. initAdapter must create them
        // first, and later code only mutates them, never reassigns them.
        grogshopDeailAdapter = new GrogshopDeailAdapter(this, groupArray, childArray);
        grogshopdetaillistview.setAdapter(grogshopDeailAdapter);
    }

    private void initAdapter() {
        roomArray = new ArrayList<HotelDetailBean.HotelRoom>();
        groupArray = new ArrayList<HotelDetailBean.HotelRoom>();
        childArray = new ArrayList<List<HotelRoomPriceListBean.RatePlan>>();
    }

    private void initFootView() {
        // The footer holds the nearby-places row and the navigation button; setListener gives both
        // their click handling.
        footerView = View.inflate(context, R.layout.grogshop_detail_footer, null);
        grogshopfootnavigation = (Button) footerView.findViewById(R.id.grogshop_foot_navigation);
        grogshopfootre = (RelativeLayout) footerView.findViewById(R.id.grogshop_foot_re);
        grogshopfoottv = (TextView) footerView.findViewById(R.id.grogshop_foot_tv);
        grogshopfootimg = (ImageView) footerView.findViewById(R.id.grogshop_foot_img);
    }

    private void initHeadView() {
        // The header holds the cover, date, phone, address, facilities and comments rows.
        // initHeader and initDays later write into the views found here.
        headView = View.inflate(context, R.layout.grogshop_detail_header, null);
        grogshopdetaildatere = (RelativeLayout) headView.findViewById(R.id.grogshop_detail_date_re);
        grogshopdetaildateback = (ImageView) headView.findViewById(R.id.grogshop_detail_date_back);
        grogshopdetaildatetotal = (TextView) headView.findViewById(R.id.grogshop_detail_date_total);
        grogshopdetaildatetv = (TextView) headView.findViewById(R.id.grogshop_detail_date_tv);
        grogshopdetaildateimg = (ImageView) headView.findViewById(R.id.grogshop_detail_date_img);
        grogshopdetailphonere = (RelativeLayout) headView.findViewById(R.id.grogshop_detail_phone_re);
        gooddetailphonetv = (TextView) headView.findViewById(R.id.good_detail_phone_tv);
        grogshopdetailphoneimg = (ImageView) headView.findViewById(R.id.grogshop_detail_phone_img);
        grogshopdetailplacere = (RelativeLayout) headView.findViewById(R.id.grogshop_detail_place_re);
        grogshopdetailplace = (TextView) headView.findViewById(R.id.grogshop_detail_place);
        grogshopdetailplaceimg = (ImageView) headView.findViewById(R.id.grogshop_detail_place_img);
        grogshopdetailfacilityll = (RelativeLayout) headView.findViewById(R.id.grogshop_detail_facility_re);
        grogshopdetailfacilitytv = (TextView) headView.findViewById(R.id.grogshop_detail_facility_tv);
        grogshopdetailfacilityimg = (ImageView) headView.findViewById(R.id.grogshop_detail_facility_img);
        grogshopdetailcommentre = (RelativeLayout) headView.findViewById(R.id.grogshop_detail_comment_re);
        grogshopdetailcommenttv = (TextView) headView.findViewById(R.id.grogshop_detail_comment_tv);
        grogshopdetailcommentimg = (ImageView) headView.findViewById(R.id.grogshop_detail_comment_img);
        grogshopdetailtopimg = (ImageView) headView.findViewById(R.id.grogshop_detail_top_img);
        grogshopdetailtopre = (RelativeLayout) headView.findViewById(R.id.grogshop_detail_top_re);
        grogshopdetailtopnumber = (TextView) headView.findViewById(R.id.grogshop_detail_top_number);
        grogshopdetailtopname = (TextView) headView.findViewById(R.id.grogshop_detail_top_name);
    }

    @Override
    protected void setListener() {
        // Each row sends its clicks to onClick, which switches on the view id. A row without a
        // listener here never reaches it.
        grogshopdetaildatere.setOnClickListener(this);
        grogshopdetailcommentre.setOnClickListener(this);
        grogshopdetailfacilityll.setOnClickListener(this);
        grogshopdetailplacere.setOnClickListener(this);
        grogshopdetailphonere.setOnClickListener(this);
        grogshopfootre.setOnClickListener(this);
        grogshopfootnavigation.setOnClickListener(this);
        grogshopdetailtopre.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The dialog can't be cancelled and stays up across both chained requests until the price
        // answer or a price failure closes it.
        LoadingDialog.showDialog(this, "数据加载中……", false);
        getDataFromNet();
        // Sets inday/outday before getRoomPrice (started by the detail response) sends them.
        initDays();
    }

    /**
     * Requests the rate plans for hotelId between inday and outday and turns them into the
     * adapter's groups and children. It first gives each room of hotelDetailBean a cover picture,
     * then finds the room with the same RoomId for each price entry. Its callers call it only once
     * hotelDetailBean is set: the detail response and onActivityResult behind a null check.
     */
    private void getRoomPrice() {
        String url = "http://api.example/HotelHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_roomprice");
        params.put("id", hotelId);
        params.put("arriv", inday);
        params.put("leave", outday);
        RequestUtil.postRspBeanFromNetJson(this, url, params, HotelRoomPriceListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                HotelRoomPriceListBean hotelRoomPriceListBean = (HotelRoomPriceListBean) rspBean;
                // Without a response bean nothing is changed or redrawn.
                if (!StringUtil.isNull(hotelRoomPriceListBean)) {
                    List<HotelRoomPriceListBean.RoomPriceBean> list = hotelRoomPriceListBean.list;
                    LogUtil.info(GrogshopDetailActivity.class, list.size() + "list ==================");
                    // This reads hotelDetailBean, which is set by the get_hoteldetail response
                    // before that response starts this request.
                    List<HotelDetailBean.HotelRoom> rooms = hotelDetailBean.Rooms;
                    List<HotelDetailBean.HotelImage> images = hotelDetailBean.Images;
                    LogUtil.info(GrogshopDetailActivity.class, rooms.size() + "rooms ==================");
                    LogUtil.info(GrogshopDetailActivity.class, images.size() + "images ==================");
                    // attach each room's cover picture
                    for (int i = 0; i < rooms.size(); i++) {
                        HotelDetailBean.HotelRoom hotelRoom = rooms.get(i);
                        String coverPicId = hotelRoom.CoverPicId;
                        // Each image that doesn't match resets the picture to "" until a match
                        // breaks the loop. Example: images [A, B] with CoverPicId equal to B's
                        // Unid; A sets "", then B sets B's Location2 and stops. With no images the
                        // picture is left as it was.
                        for (int j = 0; j < images.size(); j++) {
                            String unid = images.get(j).Unid;
                            if (coverPicId.equals(unid)) {
                                hotelRoom.setPic(images.get(j).Location2);
                                break;
                            } else {
                                hotelRoom.setPic("");
                            }
                        }
                        // roomArray is not cleared on a date change, so after a repeat call it
                        // can hold a room twice. The match below takes the first entry with equal
                        // RoomId.
                        roomArray.add(hotelRoom);
                    }
                    LogUtil.info(GrogshopDetailActivity.class, roomArray.size() + "roomArray ==================");
                    HotelDetailBean.HotelRoom hotelRoom = null;
                    List<HotelRoomPriceListBean.RatePlan> ratePlans = null;
                    // pair each priced room with its rate plans
                    for (int m = 0; m < list.size(); m++) {
                        String roomId = list.get(m).RoomId;
                        for (int n = 0; n < roomArray.size(); n++) {
                            String hotelRoomId = roomArray.get(n).RoomId;
                            if (roomId.equals(hotelRoomId)) {
                                hotelRoom = roomArray.get(n);
                                ratePlans = list.get(m).RatePlans;
                                break;
                            }
                        }
                        // groupArray and childArray grow in step, so group i of the adapter
                        // always pairs with child list i.
                        groupArray.add(hotelRoom);
                        childArray.add(ratePlans);
                    }
                    // Expands the first room so its rate plans are visible without a tap.
                    if (!groupArray.isEmpty() && !childArray.isEmpty()) {
                        grogshopdetaillistview.expandGroup(0);
                    }
                    // Both lists were changed in place, so notifying the adapter is enough for the
                    // list to redraw.
                    grogshopDeailAdapter.notifyDataSetChanged();
                    LogUtil.info(GrogshopDetailActivity.class, childArray.size() + "childArray ------------------");
                    LogUtil.info(GrogshopDetailActivity.class, roomArray.size() + "roomArray ------------------");
                    LogUtil.info(GrogshopDetailActivity.class, groupArray.size() + "groupArray ------------------");
                    LoadingDialog.closeProgressDialog();
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                LoadingDialog.closeProgressDialog();
                // The server message is shown as a short toast. After a date change, the list
                // cleared in onActivityResult stays empty until another price request succeeds.
                Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Fetches the hotel detail for hotelId. Its success handler is the only place that assigns
     * hotelDetailBean, and it chains getRoomPrice, so the first price request always follows the
     * detail.
     */
    private void getDataFromNet() {
        String url = "http://api.example/HotelHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_hoteldetail");
        params.put("id", hotelId);
        RequestUtil.postRspBeanFromNetJson(this, url, params, HotelDetailBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                hotelDetailBean = (HotelDetailBean) rspBean;
                // A null bean leaves the header blank and starts no price request, and onClick
                // then ignores most rows.
                if (hotelDetailBean != null) {
                    initHeader(hotelDetailBean);
                    getRoomPrice();
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                // No price request follows a failed detail request; RequestUtil has already closed
                // the loading dialog on this answer.
                Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Picks the hotel cover URL and fills the header's name, address, phone and picture count. The
     * header uses an image's Location7, the album Location1 and the room rows Location2.
     */
    private void initHeader(HotelDetailBean hotelDetailBean) {
        List<HotelDetailBean.HotelImage> images = hotelDetailBean.Images;
        for (int i = 0; i < images.size(); i++) {
            HotelDetailBean.HotelImage image = images.get(i);
            String roomId = image.RoomId;
            String coverImage = image.IsCoverImage;

            // The hotel cover is the first image with no RoomId whose IsCoverImage is exactly
            // "true". isNull is checked first, so coverImage is read only for images without a
            // room. If none qualifies, coverImageUrl keeps its previous value.
            if (StringUtil.isNull(roomId) && coverImage.equals("true")) {
               coverImageUrl = image.Location7;
                break;
            }
        }

        grogshopdetailplace.setText(hotelDetailBean.Address);
        gooddetailphonetv.setText(hotelDetailBean.Phone);
        grogshopdetailtopname.setText(hotelDetailBean.Name);
        // Counts every hotel image, room pictures included; for example, 12 images show "12张".
        grogshopdetailtopnumber.setText(hotelDetailBean.Images.size() + "张");
        // coverImageUrl is still null if no image has qualified since the screen opened, and the
        // share dialog receives the same value.
        ImageLoader.getInstance().displayImage(coverImageUrl, grogshopdetailtopimg,ImageLoaderUtils.initImageOptions());
    }

    @Override
    public void onClick(View v) {
        // Without the detail (not come yet, or failed) only back, the dates and nearby work: the
        // other rows read hotelDetailBean.
        if (hotelDetailBean == null && v.getId() != R.id.header_left_ll
                && v.getId() != R.id.grogshop_detail_date_re && v.getId() != R.id.grogshop_foot_re) {
            return;
        }
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            // 分享
            case R.id.header_right_button:
                // Shares the hotel name and the cover URL chosen by initHeader.
                MyDialogUtil.ShowShareDialog(this, hotelDetailBean.Name, hotelDetailBean.Name + ",快来看看", coverImageUrl, null);
                break;
            case R.id.grogshop_detail_date_re:
                intent = new Intent(this, DatePickerActivity.class);
                // onActivityResult checks for request code 0x00 before it reloads prices.
                startActivityForResult(intent, 0x00);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            case R.id.grogshop_detail_phone_re:
                // The dialog has one button, 呼叫. confirm compares the returned text with it before
                // dialing the hotel phone, and cancel does nothing.
                MyDialogUtil.showAlertView(this, 0, "", hotelDetailBean.Phone, "取消", new String[]{"呼叫"}, new MyDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        if ("呼叫".equals(result)) {
                            AppUtils.callCustomerTel(GrogshopDetailActivity.this, hotelDetailBean.Phone);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.grogshop_detail_place_re:
                String latitude = hotelDetailBean.Latitude;
                String longitude = hotelDetailBean.Longitude;
                // Coordinates are stored as strings. Double.valueOf parses the hotel's from the
                // detail and the user's from SpUtils so the straight-line distance between them
                // can be measured.
                Double startLat = Double.valueOf(latitude);
                Double startLong = Double.valueOf(longitude);

                Double endLat = Double.valueOf(SpUtils.getlatitude());
                Double endLong = Double.valueOf(SpUtils.getlongitude());
                LatLng start = new LatLng(startLat, startLong);
                LatLng end = new LatLng(endLat, endLong);
                // DistanceUtil returns meters as a double. The String round trip below turns it
                // into a Float for DestUtil.getDest; for example, 1523.7 becomes "1523.7" and then
                // 1523.7f.
                double distance = DistanceUtil.getDistance(start, end);
                singleMapBean = new SingleMapBean();
                // The map screen gets the original coordinate strings rather than the parsed
                // values, along with the title, address, type "hotel" and the formatted distance.
                singleMapBean.setLat(hotelDetailBean.Latitude);
                singleMapBean.setLon(hotelDetailBean.Longitude);
                singleMapBean.setTitle(hotelDetailBean.Name);
                singleMapBean.setAddress(hotelDetailBean.Address);
                singleMapBean.setType("hotel");
                singleMapBean.setDistance(DestUtil.getDest(Float.valueOf(String.valueOf(distance))));

                intent = new Intent(this, SingleLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("singleMapBean", singleMapBean);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            case R.id.grogshop_detail_facility_re:
                intent = new Intent(this,FacilityDetailActivity.class);
                Bundle facilityBundle = new Bundle();
                // The facilities screen receives the whole detail bean as a Serializable extra.
                facilityBundle.putSerializable("hotelDetailBean",hotelDetailBean);
                intent.putExtras(facilityBundle);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            case R.id.grogshop_detail_comment_re:
                intent = new Intent(this, HotelCommentListActivity.class);
                // Sends infotype "2", the bean's HotelId as infoid and an empty infopic to the
                // comment list.
                intent.putExtra("infotype", "2");
                intent.putExtra("infoid", hotelDetailBean.HotelId);
                intent.putExtra("infopic", "");
                intent.putExtra("title", "住客点评");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            case R.id.grogshop_detail_top_re:
                // Cleared first so repeated taps don't add the images twice.
                photoBeanList.clear();
                List<HotelDetailBean.HotelImage> images = hotelDetailBean.Images;
                for (int i = 0; i < images.size(); i++) {
                    PhotoBean photoBean = new PhotoBean();
                    HotelDetailBean.HotelImage hotelImage = images.get(i);
                    photoBean.setPicPath(hotelImage.Location1);
                    photoBean.setAspectRatio(1.0F);
                    photoBeanList.add(photoBean);
                }
                // The photos travel under the DataTransfer key photoList instead of inside the
                // intent; the album screen itself gets only a type and a title.
                DataTransfer.shareInstance().putData("photoList", photoBeanList);
                String titleStr = "酒店相册";
                Intent albumIntent = new Intent(this, AlbumListActivity.class);
                albumIntent.putExtra("type", "hotel");
                albumIntent.putExtra("title", titleStr);
                startActivity(albumIntent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            case R.id.grogshop_foot_re:
                // Opens the nearby eat-and-enjoy list with type "hotel". The guard above lets this
                // row work even before the detail arrives.
                intent = new Intent(this, EatAndEnjoyActivity.class);
                intent.putExtra("type", "hotel");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            case R.id.grogshop_foot_navigation:
                // WGS84 tells the navigator which coordinate system the stored positions use.
                routeplanToNavi(BNRoutePlanNode.CoordinateType.WGS84);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The date picker answers RESULT_CANCELED, so this branch also runs when it is left with
        // back, not only when dates are confirmed.
        if (requestCode == 0x00 && resultCode == RESULT_CANCELED) {
            // Groups and children are cleared together so their indexes stay paired, and the empty
            // list is drawn at once.
            groupArray.clear();
            childArray.clear();
            grogshopDeailAdapter.notifyDataSetChanged();
            // initDays must run before getRoomPrice because it refreshes inday and outday, which
            // are sent as arriv and leave. Without the detail there are no rooms to price.
            initDays();
            if (hotelDetailBean != null) {
                getRoomPrice();
            }
        }
    }

    /**
     * Builds a two-node route from the user's stored position to the hotel and asks
     * BaiduNaviManager to plan it. The listener keeps the start node to pass to the guide screen.
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
        // BNRoutePlanNode takes longitude before latitude, the reverse of the LatLng order used
        // for the distance.
        BNRoutePlanNode sNode = new BNRoutePlanNode(Double.valueOf(SpUtils.getlongitude()), Double.valueOf(SpUtils.getlatitude()), "", null, coType);
        BNRoutePlanNode eNode = new BNRoutePlanNode(Double.valueOf(hotelDetailBean.Longitude), Double.valueOf(hotelDetailBean.Latitude), "", null, coType);

        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }

    /**
     * Receives the route planning result. A successful plan opens the guide screen with the start
     * node, and a failed one shows a toast.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // do not open a second guide screen
            for (Activity ac : activityList) {

                // The check compares the ending of each activity class name in activityList, so
                // any running activity whose name ends in BNDemoGuideActivity blocks the launch.
                if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

                    return;
                }
            }
            Intent intent = new Intent(GrogshopDetailActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            // The guide screen receives the start node under the key routePlanNode.
            bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            // Route planning failed, so only a toast is shown and no guide screen opens.
            Toast.show(GrogshopDetailActivity.this, "算路失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the name GrogshopDetailActivity. onPageStart here pairs with
        // onPageEnd in onPause so that each visit is timed.
        MobclickAgent.onPageStart("GrogshopDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GrogshopDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the stored stay dates into inday and outday and writes the date range and night count
     * into the header. With both dates stored two days apart, stayMillis is 172,800,000, and
     * 172,800,000 / 86,400,000 gives "共2晚"; the integer division drops any remainder.
     */
    private void initDays() {
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        long in;
        long out;
        if (!TextUtils.isEmpty(inday) && !TextUtils.isEmpty(outday)) {
            in = DateUtils.parseDateToMill(inday);
            out = DateUtils.parseDateToMill(outday);
            String formatIn = DateUtils.formatDateMD(in);
            String formatOut = DateUtils.formatDateMD(out);
            long stayMillis = out - in;
            grogshopdetaildatetv.setText(formatIn + "-" + formatOut);
            grogshopdetaildatetotal.setText("共" + stayMillis / dayMillis + "晚");
        } else {
            long todayMill = System.currentTimeMillis();
            long tomorrowMill = System.currentTimeMillis() + dayMillis;
            String formatIn = DateUtils.formatDateMD(todayMill);
            String formatOut = DateUtils.formatDateMD(tomorrowMill);
            grogshopdetaildatetv.setText(formatIn + "-" + formatOut);
            grogshopdetaildatetotal.setText("共1晚");
        }

    }
}
