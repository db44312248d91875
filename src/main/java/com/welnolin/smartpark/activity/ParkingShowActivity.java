/*
 * Shows parking lots near the user on a Baidu map and in a swipeable card pager, and keeps the two
 * in step. The first location fix, or the first fix after a relocate tap, starts a reverse
 * geocode; so does a pan of 300 m or more. onGetReverseGeoCodeResult then calls queryParkingList,
 * which posts JSON to the server and, on the UI thread, refills mParkingList, redraws markers with
 * drawMarkerStateIcon and refreshes the shared adapter. Each marker's title holds its list index,
 * so a marker tap selects the matching card, and each page change moves the highlighted icon
 * through switchDynicMarkerDisplay. Leaving through back or list hands the last geocoded point and
 * the list to a web page callback through sendCmd.
 */
package com.welnolin.smartpark.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welnolin.smartpark.R;
import com.welnolin.smartpark.adapter.ParkingPagerAdapter;
import com.welnolin.smartpark.base.GlobalApplication;
import com.welnolin.smartpark.bean.LocationInfo;
import com.welnolin.smartpark.bean.ParkingInfo;
import com.welnolin.smartpark.bean.ParkingListInfo;
import com.welnolin.smartpark.helper.JsHelper;
import com.welnolin.smartpark.http.HttpUtils;
import com.welnolin.smartpark.util.JsonUtils;
import com.welnolin.smartpark.util.L;
import com.welnolin.smartpark.util.ListUtils;
import com.welnolin.smartpark.util.MapUtils;
import com.welnolin.smartpark.util.StringUtils;
import com.welnolin.smartpark.util.SystemUtils;

import io.dcloud.common.util.JSUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 停车位展示页面
 *
 */
public class ParkingShowActivity extends Activity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener, View.OnClickListener {
    /**
     * Set to null in onDestroy; the location listener and the HTTP response runnable test it to
     * drop events that arrive after the activity is destroyed.
     */
    private MapView mMapView;
    protected GlobalApplication mContext;
    private BaiduMap mBaiduMap;

    //搜索
    private GeoCoder mSearch = null;

    private TextView mTvSearch;
    /**
     * Only one of the two relocate buttons is shown at a time: mIvRelocation while the card pager
     * is visible, mIvRelocationBottom while it is hidden.
     */
    private ImageView mIvRelocation, mIvRelocationBottom;

    //记录每次地图移动的中心点
    private LatLng lastCenterLatLng = null;
    //当前定位经纬度
    private LatLng baiduLatLng;
    //当前位置
    private LatLng mCurrentLatLng;
    //是否是第一次定位
    private boolean isFirstLocate = true;
    //显示list列表切换到列表页面
    private Button listBtn;

    //定位相关
    public LocationClient mLocationClient;
    /**
     * Registered in onCreate, and registered again in onClick if the client has been set to null.
     */
    private BDLocationListener myLocListener = new MyLocationListener();

    //停车列表
    private ArrayList<ParkingInfo.ParkingDetail> mParkingList;
    //无车位提示
    private LinearLayout mLayoutNoParkingPrompt;
    //ViewPager适配器
    private ParkingPagerAdapter mParkingPagerAdapter;
    /**
     * Page index n shows mParkingList element n, the same index that drawMarkerStateIcon writes
     * into marker n's title.
     */
    private ViewPager mParkingViewPager;

    /**
     * Wraps the pager; touches on the wrapper are forwarded to the pager, so a swipe that starts
     * in the margin beside a card still turns the page.
     */
    private LinearLayout mLayoutVp;
    //标记文本覆盖物
    private List<Text> textMarkerList = new ArrayList<>();
    //标记车位覆盖物
    private List<Marker> markerList = new ArrayList<>();

    /**
     * itemPosition is the selected card; lastBeforeIndex is the marker that currently shows
     * bdSelect, -1 until the first draw.
     */
    private int itemPosition = 0, lastBeforeIndex = -1;
    /**
     * lastBitmapDescriptor keeps the icon the selected marker had before bdSelect replaced it, so
     * that icon can be put back when another card is selected.
     */
    private BitmapDescriptor bdEnough, bdEmpty, bdSelect, lastBitmapDescriptor = bdEmpty;
    /**
     * Last page reported by onPageSelected, read when scrolling becomes idle.
     */
    private int currentPosition;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int CODE_RESULT_FOR_SEARCH = 16;
    private TextView parkingTypeTextView;


    /**
     * Sent as the type of each query; onCreate always overwrites it from the intent action.
     */
    private String parkingTypeSelect = "02";//查询的停车类型


    /**
     * Wires views and map listeners and loads the three marker icons. It then either asks for the
     * missing permissions or starts location at once; location starts only when all three
     * permissions are held.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //声明LocationClient类，添加定位监听器
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myLocListener);
        setContentView(R.layout.activity_parking_show);

        String action = getIntent().getAction();
        parkingTypeTextView = (TextView) findViewById(R.id.tv_parking_type);
        // The action "event_indoor_action" selects type "02". Any other action, including none,
        // selects "01".
        if (StringUtils.isEquals(action, "event_indoor_action")) {
            parkingTypeTextView.setText("车场");
            parkingTypeSelect = "02";
        } else {//其他情况按路边处理
            parkingTypeTextView.setText("路边");
            parkingTypeSelect = "01";
        }


        mContext = (GlobalApplication) getApplicationContext();
        //百度地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置百度logo百度地图logo左下位置
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mMapView.showZoomControls(false);
        // Zoom is limited to 3..21; the first fix and upDateMapStatu both zoom to 17, inside that
        // range.
        mBaiduMap.setMaxAndMinZoomLevel(21f, 3f);

        mBaiduMap.setMyLocationEnabled(true);
        // In NORMAL mode the location dot follows each fix but the map is not recentred;
        // onReceiveLocation recentres it by hand on the first fix.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, null));

        mTvSearch = (TextView) findViewById(R.id.tv_parking_search);
        mTvSearch.setOnClickListener(this);

        mIvRelocation = (ImageView) findViewById(R.id.iv_relocation);
        mIvRelocation.setOnClickListener(this);
        listBtn = (Button) findViewById(R.id.btn_list);
        listBtn.setOnClickListener(this);
        mTvSearch = (TextView) findViewById(R.id.tv_parking_search);
        mTvSearch.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mLayoutNoParkingPrompt = (LinearLayout) findViewById(R.id.layout_ll_no_parking_prompt);
        mParkingViewPager = (ViewPager) findViewById(R.id.vp_parking_detail);

        // Gap between neighbouring cards, taken from a dimension resource.
        mParkingViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.vp_vertical_margin));

        mIvRelocationBottom = (ImageView) findViewById(R.id.iv_relocation_bottom);
        mIvRelocationBottom.setOnClickListener(this);

        mLayoutVp = (LinearLayout) findViewById(R.id.layout_ll_vpager);
        mLayoutVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mParkingViewPager.dispatchTouchEvent(event);
            }
        });

        //地图标记监听事件
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapClickListener(this);

        // The icons are built once here and recycled in onDestroy; getParkMarkerIcon rebuilds one
        // only if its field is null.
        bdEnough = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_enough);
        bdEmpty = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_empty);
        bdSelect = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_select);
        // Must run after mParkingViewPager is found, because initData installs the adapter on it.
        initData();
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Request code 1 is the case handled in onRequestPermissionsResult; with nothing missing,
        // location starts at once.
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            ActivityCompat.requestPermissions(ParkingShowActivity.this, permissions, 1);
        } else {
            requestLocation();
        }
    }

    /**
     * 初始化全局变量
     */
    protected void initData() {
        // The geocoder reports to this activity. The adapter receives the same mParkingList
        // instance, so clearing and refilling that list and then calling notifyDataSetChanged
        // updates the cards without building a new adapter.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mParkingList = new ArrayList<>();
        mParkingPagerAdapter = new ParkingPagerAdapter(mParkingList, mContext, this);
        mParkingViewPager.setAdapter(mParkingPagerAdapter);
        mParkingViewPager.setOnPageChangeListener(new ParkingViewPOnPageChangeListener());
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Back and list behave alike: they send the current point and list to the page, then
            // close.
            case R.id.iv_back://返回按钮
            case R.id.btn_list://显示list列表
                sendCmd();
                finish();
                break;
            case R.id.tv_parking_search://搜索框
                intent.setClass(ParkingShowActivity.this, SearchParkingActivity.class);
                startActivityForResult(intent, CODE_RESULT_FOR_SEARCH);
                break;
            case R.id.iv_relocation://重新定位
                // Resetting the flag makes the next fix recentre the map and run a new reverse
                // geocode and query.
                isFirstLocate = true;
                // Recreates and registers the client if it is null, then starts it again.
                if (mLocationClient == null) {
                    mLocationClient = new LocationClient(mContext);
                    mLocationClient.registerLocationListener(myLocListener);
                }
                mLocationClient.start();
                break;
            case R.id.iv_relocation_bottom://车位信息隐藏时显示的重新定位按钮
                isFirstLocate = true;
                if (mLocationClient == null) {
                    mLocationClient = new LocationClient(mContext);
                    mLocationClient.registerLocationListener(myLocListener);
                }
                mLocationClient.start();
                break;
            default:
                break;
        }
    }

    /**
     * 开始定位请求数据需要申请权限
     */
    private void requestLocation() {
        // initLocation must run before start so the client runs with these options.
        initLocation();
        mLocationClient.start();
    }

    //百度地图定位初始化参数
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // A 5000 ms span gives a fix every 5 s. Each fix updates the dot and the app-wide
        // location, but only a fix taken while isFirstLocate is true moves the map.
        int span = 5000;
        option.setScanSpan(span);
        // The address is needed for the getAddrStr, getProvince and getCity calls in
        // MyLocationListener.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 返回事件
     */
    protected void doBack() {
        // Same path as the back button: report to the page, then finish.
        L.d("TAG", "doBack()");
        sendCmd();
        finish();
    }

    /**
     * 将当前位置和停车列表回传给页面
     */
    private void sendCmd() {
        // Nothing is sent until a reverse geocode has succeeded, since only
        // onGetReverseGeoCodeResult sets mCurrentLatLng. The point sent is that geocoded point,
        // not the raw GPS fix.
        if (mCurrentLatLng != null) {
            JSONArray newArray = new JSONArray();
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setType(3);
            LocationInfo.Data data = locationInfo.new Data();
            data.setLatitude(mCurrentLatLng.latitude);
            data.setLongitude(mCurrentLatLng.longitude);
            data.setParklist(mParkingList);
            locationInfo.setData(data);
            // LocationInfo type 3 carries latitude, longitude and the list; it is serialised to
            // JSON and passed as the only element of a JSONArray to the web view and callback id
            // that JsHelper holds.
            String params = JsonUtils.toJson(locationInfo);
            L.e("TAG", "locationInfo.toString():" + params);
            newArray.put(params);
            JSUtil.execCallback(JsHelper.getpWebview(), JsHelper.getmCallBackID(), newArray, JSUtil.OK, false);
        }
    }

    //activity onResume
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the map view, as the SDK requires.
        mMapView.onResume();
    }

    /**
     * 必须要实现的生命周期
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 必须要实现的生命周期
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location stops before the map is destroyed, and mMapView is then nulled so that late
        // callbacks see the activity as gone.
        mLocationClient.stop();
        mMapView.onDestroy();
        mMapView = null;
        mBaiduMap.setMyLocationEnabled(false);
        mSearch.destroy();
        bdEmpty.recycle();
        bdEnough.recycle();
        bdSelect.recycle();
        if (lastBitmapDescriptor != null) {
            lastBitmapDescriptor.recycle();
        }
    }

    //request系统权限返回
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission is denied, a toast is shown and location never starts. An empty result
        // array, as from a cancelled request, shows a generic error instead.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(ParkingShowActivity.this, "必须同意所有权限才能使用本程序", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    requestLocation();
                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 地图移动开始
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    /**
     * 地图移动中调用
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 地图移动结束
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The distance is measured from the centre of the last query. Example: a 250 m pan does
        // nothing, while a 320 m pan geocodes the new centre and makes it the reference. The first
        // finish always queries, because lastCenterLatLng starts out null.
        L.d(getClass(), "onMapStatusChangeFinish----地图位置移动Finish");
        //当地图滑动超过300米时刷新获取停车场位置信息并更改查询地址,减少访问量
        if (lastCenterLatLng == null || Double.compare(DistanceUtil.getDistance(mapStatus.target, lastCenterLatLng), 300D) >= 0) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            lastCenterLatLng = mapStatus.target;
        }
    }

    /**
     * 地图标记点击事件
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        //停车场信息不为空时响应点击
        if (!ListUtils.isEmpty(mParkingList)) {
            // The title is the list index written by drawMarkerStateIcon. Moving to a new page
            // fires onPageSelected, which moves the highlight. Returning false leaves the map's
            // default marker handling in place.
            mParkingViewPager.setCurrentItem(Integer.valueOf(marker.getTitle()));
            mLayoutVp.setVisibility(View.VISIBLE);
            mIvRelocation.setVisibility(View.VISIBLE);
            mIvRelocationBottom.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 地图点击事件
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        //停车场信息不为空时响应点击
        if (!ListUtils.isEmpty(mParkingList)) {
            // A tap on empty map hides the card pager and shows the bottom relocate button;
            // nothing changes when there is no list.
            mLayoutVp.setVisibility(View.GONE);
            mIvRelocation.setVisibility(View.GONE);
            mIvRelocationBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 地图上带有图标的点击事件
     *
     * @param mapPoi
     * @return
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        //停车场信息不为空时响应点击
        if (!ListUtils.isEmpty(mParkingList)) {
            // A POI tap hides the cards the same way as a plain map tap.
            mLayoutVp.setVisibility(View.GONE);
            mIvRelocation.setVisibility(View.GONE);
            mIvRelocationBottom.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * 地址编码回调
     *
     * @param geoCodeResult
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 地址反编码回调
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        //没有检索到结果
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        L.d(getClass(), "onGetReverseGeoCodeResult----省份:" + reverseGeoCodeResult.getAddressDetail().province);
        L.d(getClass(), "onGetReverseGeoCodeResult----城市:" + reverseGeoCodeResult.getAddressDetail().city);
        L.d(getClass(), "reverseGeoCodeResult.getLocation():" + reverseGeoCodeResult.getLocation());
        // Both the first fix and a large pan end here, so each successful geocode updates the
        // app-wide city and queries around the geocoded point.
        mContext.setLocationCity(reverseGeoCodeResult.getAddressDetail().city);
        LatLng destLatLng = reverseGeoCodeResult.getLocation();
        mCurrentLatLng = reverseGeoCodeResult.getLocation();
        if (reverseGeoCodeResult != null)
            queryParkingList(destLatLng.latitude, destLatLng.longitude, parkingTypeSelect);
    }


    /**
     * 请求停车列表
     *
     * @param latitude  当前位置的纬度
     * @param longitude 当前位置的经度
     * @param type      停车类型
     */
    private void queryParkingList(double latitude, double longitude, String type) {
        // Runs on the UI thread, but the callback methods run on an OkHttp thread, so every view
        // change is posted with runOnUiThread.
        L.e(this.getClass(), "发送请求：https://parking-service.example/jst-park-app/park/querypark");
        ParkingListInfo parkingListInfo = new ParkingListInfo();
        // The server expects "longitude,latitude", longitude first: latitude 31.2 and longitude
        // 121.5 give "121.5,31.2". The range is sent as the string "3000".
        parkingListInfo.setGps(longitude + "," + latitude);
        parkingListInfo.setRange("3000");
        parkingListInfo.setType(type);
        String params = JsonUtils.toJson(parkingListInfo);
        HttpUtils.sendHttpRequest("https://parking-service.example/jst-park-app/park/querypark", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(this.getClass(), "查询停车场列表失败，请重试");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure hides the cards and shows the no-parking prompt, but
                        // leaves mParkingList and the markers untouched.
                        mLayoutVp.setVisibility(View.GONE);
                        mLayoutNoParkingPrompt.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response ends here by throwing once its body is closed, before anything
                // is posted to the UI thread. An empty body also leaves the list and the map as
                // they were.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                final String responseData = response.body().string();
                L.e(this.getClass(), "接收返回的数据：" + responseData);
                if (!StringUtils.isEmpty(responseData)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is emptied and refilled on the UI thread, so the change and
                            // notifyDataSetChanged happen together on the main thread. An answer
                            // that lands after onDestroy (mMapView null) is dropped.
                            if (mMapView == null) {
                                return;
                            }
                            // paseParkingData only appends, so the list is cleared first to keep
                            // results from piling up across queries.
                            mParkingList.clear();
                            paseParkingData(responseData);
                            if (!ListUtils.isEmpty(mParkingList)) {
                                L.e(this.getClass(), "mParkingList----不为空");
                                mLayoutNoParkingPrompt.setVisibility(View.GONE);
                                mLayoutVp.setVisibility(View.VISIBLE);
                                // Markers are drawn only for a non-empty list, because
                                // drawMarkerStateIcon selects element 0 at the end.
                                drawMarkerStateIcon(mParkingList);
                            } else {
                                L.e(this.getClass(), "mParkingList为空----isEmpty");
                                // With an empty result, the overlays from the previous query are
                                // removed from the map.
                                mBaiduMap.clear();
                                mLayoutNoParkingPrompt.setVisibility(View.VISIBLE);
                                mLayoutVp.setVisibility(View.GONE);
                            }
                            mParkingPagerAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * 解析停车列表数据
     */
    private void paseParkingData(String data) {
        // A null parse result or an empty parklist leaves the list unchanged. Any exception while
        // reading data, such as getData() returning null, is caught and printed.
        ParkingInfo parkingInfo = JsonUtils.fromJson(data, ParkingInfo.class);
        if (parkingInfo != null) {
            try {
                if (!ListUtils.isEmpty(parkingInfo.getData().getParklist())) {
                    mParkingList.addAll(parkingInfo.getData().getParklist());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据停车位状态绘画不同的图标
     *
     * @param parkingList 停车信息列表
     */
    private void drawMarkerStateIcon(ArrayList<ParkingInfo.ParkingDetail> parkingList) {
        // Precondition: a non-empty list. All overlays and both overlay lists are cleared, then a
        // price text and a marker are added at the same point for each parking, so index i in
        // textMarkerList, markerList and mParkingList is the same lot.
        L.e("TAG", "drawMarkerStateIcon  parkingList.size(): " + parkingList.size());
        if (!ListUtils.isEmpty(textMarkerList)) {
            textMarkerList.clear();
        }
        if (!ListUtils.isEmpty(markerList)) {
            markerList.clear();
        }
        mBaiduMap.clear();
        int tempIndex = 0;
        String chargeShow, showText;
        //根据坐标点修改mark
        for (ParkingInfo.ParkingDetail parkingInfo : parkingList) {
            //textMark内容显示价格
            chargeShow = parkingInfo.getChargeshow();
            if (chargeShow == null) {
                // A missing price is shown as 0.
                chargeShow = "0";
            }
            showText = SystemUtils.getSingleFmtPrice(Double.valueOf(chargeShow));
            // gps is "longitude,latitude", the same order queryParkingList sends. Both parts and
            // the seat counts must parse as numbers.
            String[] gps = parkingInfo.getGps().split(",");
            //经度
            double longitude = Double.parseDouble(gps[0]);
            //纬度
            double latitude = Double.parseDouble(gps[1]);
            //定义Marker坐标点
            LatLng destLatLng = new LatLng(latitude, longitude);

            //构建文本Option对象，用于在地图上添加文本覆盖物
            OverlayOptions ooText = new TextOptions()
                    .align(8, 8)
                    .fontSize(30)
                    .fontColor(Color.WHITE)
                    .text("¥" + showText)
                    .position(destLatLng)
                    .zIndex(1 + tempIndex * 2);
            //在地图上添加文本覆盖物
            textMarkerList.add((Text) mBaiduMap.addOverlay(ooText));
            //构建Marker，有空位与无空位使用不同图标
            OverlayOptions markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.2f)
                    .icon(getParkMarkerIcon(Integer.parseInt(parkingInfo.getCarseatleft()), Integer.parseInt(parkingInfo.getCarseatsum())))
                    .draggable(false)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .position(destLatLng)
                    .title(tempIndex + "")
                    .zIndex(tempIndex * 2);
            //在地图上添加Marker，并显示
            markerList.add((Marker) mBaiduMap.addOverlay(markerOption));
            tempIndex++;
        }
        mLayoutVp.setVisibility(View.VISIBLE);
        mIvRelocation.setVisibility(View.VISIBLE);
        mIvRelocationBottom.setVisibility(View.GONE);

        // Resets the selection to the first card. lastBeforeIndex and itemPosition are both 0, so
        // the next switchDynicMarkerDisplay(0) restores nothing and only records the icon again.
        itemPosition = 0;
        lastBeforeIndex = 0;
        mParkingPagerAdapter.notifyDataSetChanged();
        // The offscreen limit equals the list size, so every card stays created.
        mParkingViewPager.setOffscreenPageLimit(mParkingList.size());
        lastBeforeIndex = itemPosition;
        // The first marker's own icon is saved before it is replaced with bdSelect, so it can be
        // put back when another card is selected.
        lastBitmapDescriptor = markerList.get(itemPosition).getIcon();
        markerList.get(itemPosition).setIcon(bdSelect);
    }

    //根据车位情况返回不同背景样式
    private BitmapDescriptor getParkMarkerIcon(int availableNumber, int totalNumber) {
        // Returns shared icon fields, the same instance for every marker in a state. Example: 0 of
        // 50 seats left gives bdEmpty, while 3 of 50 gives bdEnough.
        BitmapDescriptor bdTmp;
        if (availableNumber <= 0) {
            if (bdEmpty == null)
                bdEmpty = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_empty);
            bdTmp = bdEmpty;
        } else if (availableNumber > 0) {
            if (bdEnough == null)
                bdEnough = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_enough);
            bdTmp = bdEnough;
        } else {
            if (bdEmpty == null)
                bdEmpty = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_empty);
            bdTmp = bdEmpty;
        }
        return bdTmp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the search screen is handled. The extras keys are "latitude" and
        // "longtitude", spelled as here, and default to 0. This path moves the map and queries
        // directly, without a reverse geocode, so it does not update mCurrentLatLng or the city.
        super.onActivityResult(requestCode, resultCode, data);
        L.e("TAG", "data from search result  requestCode: " + requestCode + "   resultCode" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_RESULT_FOR_SEARCH:
                    double latitude = data.getDoubleExtra("latitude", 0d);
                    double longtitude = data.getDoubleExtra("longtitude", 0d);
                    String name = data.getStringExtra("name");
                    L.e("TAG", "data from search result  latitude: " + latitude + "   longtitude" + longtitude + "   name" + name);
                    upDateMapStatu(latitude, longtitude);
                    queryParkingList(latitude, longtitude, parkingTypeSelect);
                    break;
            }
        }
    }

    /**
     * 将地图中心移动到指定位置
     *
     * @param latitude
     * @param longtitude
     */
    private void upDateMapStatu(double latitude, double longtitude) {
        // Jumps the map without animation, centred on the point at zoom 17.
        LatLng cenpt = new LatLng(latitude, longtitude);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(17)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);


    }

    /**
     * 刷新地图Maker
     * 切换到当前显示一项Maker高对比度显示
     *
     * @param position
     */
    private void switchDynicMarkerDisplay(int position) {
        // Example: moving the selection from 0 to 2 gives marker 0 back its saved icon and white
        // text, saves marker 2's icon, sets marker 2 to bdSelect and makes lastBeforeIndex 2.
        // position must be a valid index in markerList and textMarkerList.
        L.e("lastBeforeIndex : " + lastBeforeIndex + ", position: " + position);
        itemPosition = position;
        // When position equals lastBeforeIndex there is nothing to restore, as just after
        // drawMarkerStateIcon.
        if (lastBeforeIndex != position) {//初始状态时当前position和上一个position相同
            markerList.get(lastBeforeIndex).setIcon(lastBitmapDescriptor);//还原上一个Maker刷新前的图标
            textMarkerList.get(lastBeforeIndex).setFontColor(Color.WHITE);
        }
        lastBitmapDescriptor = markerList.get(position).getIcon();//记录刷新前状态
        markerList.get(position).setIcon(bdSelect);
        lastBeforeIndex = position;
    }

    /**
     * ViewPager的卡片翻页效果监听事件
     */
    private class ParkingViewPOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Page events keep currentPosition current and move the marker highlight with the visible
         * card.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // The jump, for a pager padded with a copy of the last and first parking, waits until
            // scrolling is idle and runs without animation. Landing on the first page moves to
            // size - 2, and landing on the last moves to 1. Each jump fires onPageSelected again,
            // so the marker highlight moves as well. This pager holds the list as it is, so its
            // first and last pages are real parkings and stay.
            if (state == ViewPager.SCROLL_STATE_IDLE && mParkingPagerAdapter.getCount() > mParkingList.size()) {
                // 如果滑动到了第一项，将viewpager设置到倒数第二项
                if (currentPosition == 0) {
                    mParkingViewPager.setCurrentItem(mParkingList.size() - 2, false);
                }
                // 如果滑动在最后一项，将viewpager设置到第二项
                else if (currentPosition == mParkingList.size() - 1) {
                    mParkingViewPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            L.e("TAG", " 滑动viewpager  onPageSelected()     position: " + position);
            // Stored for the idle check in onPageScrollStateChanged before the highlight moves.
            currentPosition = position;
            switchDynicMarkerDisplay(position);
        }
    }

    /**
     * 定位监听，收到新位置时更新地图和全局位置信息
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Runs for every fix. It converts the point with MapUtils.convertAmpToBaiduLoc, saves it,
         * the address and the region in the application object, and draws the location dot. Fixes
         * that arrive after onDestroy are ignored.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;
            baiduLatLng = MapUtils.convertAmpToBaiduLoc(new LatLng(location.getLatitude(),
                    location.getLongitude()));
            mContext.setLocationLatitude(baiduLatLng.latitude);
            mContext.setLocationLongtitude(baiduLatLng.longitude);
            mContext.setLocationAddress(location.getAddrStr());
            // The region is the province and city joined with no separator.
            mContext.setLocationRegion(location.getProvince() + location.getCity());

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(baiduLatLng.latitude)
                    .longitude(baiduLatLng.longitude).build();
            mBaiduMap.setMyLocationData(locData);

            //首次定位成功时移动地图并查询
            if (isFirstLocate && Double.compare(location.getLongitude(), 1d) > 0) {
                isFirstLocate = false;
                L.d("TAG", "定位成功");
                //逆地址解析（需要用到反向编码，由坐标转地址）
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(baiduLatLng));
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(baiduLatLng).zoom(17f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                        .build()));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }
}
