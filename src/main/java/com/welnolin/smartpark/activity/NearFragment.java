/*
 * Shows parkings near the user on a map, with a swipeable card for each parking. A location client
 * fixes the user's position. That point, or the map center after a move of at least 300 m, is
 * reverse geocoded, and each geocode answer sends the parking query with the current type filter.
 * The reply refills mParkingList, which the pager adapter also holds. Each parking is then drawn
 * as a price label and a seat icon, and the labels, icons, pages and list all share one index.
 * Marker taps, pager swipes and map taps keep the highlighted marker and the pager visibility in
 * step.
 */
package com.welnolin.smartpark.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welnolin.smartpark.R;
import com.welnolin.smartpark.adapter.ParkingPagerAdapter;
import com.welnolin.smartpark.base.BaseFragment;
import com.welnolin.smartpark.base.GlobalApplication;
import com.welnolin.smartpark.bean.JsEvent;
import com.welnolin.smartpark.bean.ParkingDetailInfo;
import com.welnolin.smartpark.bean.ParkingInfo;
import com.welnolin.smartpark.bean.ParkingListInfo;
import com.welnolin.smartpark.http.HttpUtils;
import com.welnolin.smartpark.util.JsonUtils;
import com.welnolin.smartpark.util.L;
import com.welnolin.smartpark.util.ListUtils;
import com.welnolin.smartpark.util.MapUtils;
import com.welnolin.smartpark.util.StringUtils;
import com.welnolin.smartpark.util.SystemUtils;
import com.welnolin.smartpark.util.T;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Serves as its own marker, map-status, map-click and geocoder listener. The click listeners set
 * on its views with this all lead into onClick.
 */
public class NearFragment extends BaseFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {
    /**
     * The application object. It keeps the user's converted coordinates, address, region and city,
     * which the navigation start point reads back, and it supplies the end parking for navigation.
     */
    protected GlobalApplication mContext;
    private MapView mMapView;
    private LinearLayout mLayoutVp; // 包含ViewPager的Layout

    private ImageView mIvIndoorParking; //筛选类型：室内停车场
    private ImageView mIvRoadsideParking; // 筛选类型：路边停车
    private ImageView mIvAll; // 筛选类型：全部
    private ImageView mIvHidden; //筛选类型：收起停车类型选择
    private ImageView mIvListDisplay;

    private TextView mTvSearch; // 搜索停车场
    private ImageView mIvRelocation; // 重新定位按钮
    private ImageView mIvRelocationBottom; // 重新定位按钮
    private LinearLayout mLayoutNoParkingPrompt; // 附件没有停车场的时候，显示的图片
    private RelativeLayout mSearchLayout;

    private ViewPager mParkingViewPager;
    private Button mBtnShow;//显示停车场类型 按钮
    private RelativeLayout mLayoutType;//停车场类型布局
    private RelativeLayout mRlType;
    /**
     * Created in initView, and again in onClick if it is null. Fixes only arrive after start(),
     * and then repeat at the interval set in initLocation.
     */
    public LocationClient mLocationClient;

    /**
     * Created in initData. The first location fix and onMapStatusChangeFinish both send reverse
     * geocodes through it, and every answer lands in onGetReverseGeoCodeResult.
     */
    private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

    /**
     * These three icons are shared by all markers: bdEnough for a parking with seats left, bdEmpty
     * for none left, and bdSelect for the parking whose card the pager shows.
     */
    private BitmapDescriptor bdEnough =null;
    private BitmapDescriptor bdEmpty =null;
    private BitmapDescriptor bdSelect =null;

    /**
     * The map center that was last sent for reverse geocoding after a move. It is null until the
     * map first settles, so that first settle always geocodes.
     */
    private LatLng lastCenterLatLng = null;
    private BaiduMap mBaiduMap;
    /**
     * While true, the next fix with a longitude above 1 recenters the map and is reverse geocoded.
     * The relocate buttons set it back to true.
     */
    private boolean isFirstLocate = true;
    /**
     * The last raw fix. turnUpBaiduNavigation does nothing until it is non-null.
     */
    private BDLocation mCurrntLocation;
    private BDLocationListener myLocListener = new MyLocationListener();
    private LatLng baiduLatLng;
    /**
     * The same instance is given to the pager adapter in initData, so clearing or refilling it
     * changes the pages once notifyDataSetChanged runs. Index i is page i and marker title "i".
     */
    private ArrayList<ParkingInfo.ParkingDetail> mParkingList;//停车场列表
    private ParkingPagerAdapter mParkingPagerAdapter;

    /**
     * Read by onPageScrollStateChanged to tell whether the pager stopped on its first or last
     * page.
     */
    private int currentPosition;//ViewPager当前位置

    /**
     * Index-aligned with mParkingList: element i is the price label of parking i, and markerList
     * element i is its icon marker. Both are rebuilt by drawMarkerStateIcon.
     */
    private List<Text> textMarkerList = new ArrayList<>();
    private List<Marker> markerList = new ArrayList<>();
    private int itemPosition = 0;//当前viewpager 选中的item position
    /**
     * The index of the marker that currently shows bdSelect. It is -1 until the first draw and
     * reset to 0 by drawMarkerStateIcon.
     */
    private int lastBeforeIndex = -1;
    /**
     * The icon the selected marker had before bdSelect replaced it, restored when the selection
     * moves. It starts null, since bdEmpty is still null when fields are initialized.
     */
    private BitmapDescriptor lastBitmapDescriptor = bdEmpty;
    private static final int CODE_RESULT_FOR_SEARCH = 16;
    /**
     * The type filter sent with geocode-driven queries. "" goes with the all icon, "02" with the
     * indoor icon and "01" with the roadside icon.
     */
    private String parkingTypeSelect = "";
    /**
     * Set by each successful reverse geocode. The filter buttons requery around it, so a filter
     * tap before the first geocode answer only changes the icons and the button text.
     */
    private LatLng mMoveToLatLng;//定位点以及移动到的地点点位

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The listener is registered here, but no fix comes until start() runs in requestLocation
        // or in a relocate click.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(myLocListener);
        setCustomView(R.layout.fragment_near);
        mContext = (GlobalApplication) getActivity().getApplicationContext();

        mMapView = (MapView) findContentViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//设置定位图层的显示方式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mMapView.showZoomControls(false);//隐藏缩放控件
        // Zoom is kept within 3 to 21. The code elsewhere centers at zoom 17.
        mBaiduMap.setMaxAndMinZoomLevel(21, 3);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode draws the location icon without making the map follow it. true turns on the
        // direction arrow, and a null marker keeps the SDK's default icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        //搜索停车场
        mTvSearch = (TextView) findContentViewById(R.id.tv_parking_search);
        mTvSearch.setOnClickListener(this);
        mIvRelocation = (ImageView) findContentViewById(R.id.iv_relocation);
        mIvRelocation.setOnClickListener(this);
        mLayoutNoParkingPrompt = (LinearLayout) findContentViewById(R.id.layout_ll_no_parking_prompt);
        mLayoutNoParkingPrompt.setOnClickListener(this);

        mParkingViewPager = (ViewPager) findContentViewById(R.id.vp_parking_detail);
        mParkingViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.vp_vertical_margin));
        mIvRelocationBottom = (ImageView) findContentViewById(R.id.iv_relocation_bottom);
        mIvRelocationBottom.setOnClickListener(this);

        mLayoutVp = (LinearLayout) findContentViewById(R.id.layout_ll_vpager);

        //把外层布局的触摸事件转交给ViewPager
        mLayoutVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mParkingViewPager.dispatchTouchEvent(event);
            }
        });

        mBtnShow = (Button) findContentViewById(R.id.btn_all);
        mIvHidden = (ImageView) findContentViewById(R.id.iv_close);
        mBtnShow.setOnClickListener(this);
        mIvHidden.setOnClickListener(this);

        mLayoutType = (RelativeLayout) findContentViewById(R.id.layout_type_parking);
        mLayoutType.setOnClickListener(this);

        mIvAll = (ImageView) findContentViewById(R.id.iv_parking_type_all);
        mIvRoadsideParking = (ImageView) findContentViewById(R.id.iv_parking_type_side);
        mIvIndoorParking = (ImageView) findContentViewById(R.id.iv_parking_type_indoor);
        mIvAll.setOnClickListener(this);
        mIvRoadsideParking.setOnClickListener(this);
        mIvIndoorParking.setOnClickListener(this);

        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapClickListener(this);

        bdEnough = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_enough);// 停车场位置标识——可用：绿色

        bdEmpty = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_empty);// 停车场位置标识——满，空：灰色

        bdSelect = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_select);// 停车场位置标识——选中：黄色


        // Only permissions not yet granted are collected. If any are missing, they are requested
        // with code 1 and location starts from onRequestPermissionsResult. Otherwise location
        // starts at once.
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
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            requestPermissions(permissions, 1);
        } else {
            requestLocation();
        }
        // Starts with the all icon highlighted, to match parkingTypeSelect being "".
        showParkingTypeSelected("");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers onEventMainThread for JsEvent delivery. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        mParkingList = new ArrayList<>();
        // Receives mParkingList itself, so later changes to the list become the pages.
        mParkingPagerAdapter = new ParkingPagerAdapter(mParkingList, mContext, getActivity());
        //设置ViewPager的左右滑动切换
        mParkingViewPager.setAdapter(mParkingPagerAdapter);
        // Keeps the highlighted marker in step with the card the user swipes to.
        mParkingViewPager.setOnPageChangeListener(new ParkingViewPOnPageChangeListener());
    }

    @Override
    protected void show() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_parking_search:
                //停车场搜索
                Intent intentToSearch = new Intent(getActivity(),SearchParkingActivity.class);
                // The result comes back to onActivityResult with this request code.
                startActivityForResult(intentToSearch, CODE_RESULT_FOR_SEARCH);
                break;
            case R.id.iv_relocation://重新定位
                // With isFirstLocate reset, the next valid fix recenters the map at zoom 17 and
                // sends a reverse geocode, which requeries parkings around the user.
                isFirstLocate = true;
                if (mLocationClient == null) {
                    mLocationClient = new LocationClient(mContext);
                    mLocationClient.registerLocationListener(myLocListener);
                }
                mLocationClient.start();
                break;
            case R.id.iv_relocation_bottom://重新定位
                isFirstLocate = true;
                if (mLocationClient == null) {
                    mLocationClient = new LocationClient(mContext);
                    mLocationClient.registerLocationListener(myLocListener);
                }
                mLocationClient.start();
                break;
            case R.id.btn_all://弹出筛选类型
                showParkingType(true);
                break;
            case R.id.layout_type_parking://筛选类型 隐藏
                showParkingType(false);
              break;
            case R.id.iv_close:
                 showParkingType(false);
                break;
            case R.id.iv_parking_type_all:
                // Each filter tap closes the panel, queries around mMoveToLatLng with its code and
                // stores that code, so later geocode-driven queries keep it. For example, tapping
                // indoor queries with "02" and sets the button text to 车场.
                showParkingType(false);
                mBtnShow.setText("全部");
                if (mMoveToLatLng != null)
                {
                    queryParkingList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "");
                }
                parkingTypeSelect = "";
                showParkingTypeSelected("");
                break;
            case R.id.iv_parking_type_indoor:
                showParkingType(false);
                mBtnShow.setText("车场");
                if (mMoveToLatLng != null)
                {
                    queryParkingList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "02");
                }
                parkingTypeSelect = "02";
                showParkingTypeSelected("02");
                break;
            case R.id.iv_parking_type_side:
                showParkingType(false);
                mBtnShow.setText("路边");
                if (mMoveToLatLng != null)
                {
                    queryParkingList(mMoveToLatLng.latitude, mMoveToLatLng.longitude, "01");
                }
                parkingTypeSelect = "01";
                showParkingTypeSelected("01");
                break;
            case R.id.iv_vp_item_navigation:
                // Whatever parking the application object holds becomes the navigation end point.
                turnUpBaiduNavigation(mContext.getmEndParkInfo());
                break;
        }
    }

    /**
     * 显示停车类型
     * @param show
     */
    private void showParkingType(boolean show){
        // True opens the type panel and its close icon and hides the button, keeping its space
        // with INVISIBLE. False reverses this. The activity changes its background to match.
        if (show){
            mLayoutType.setVisibility(View.VISIBLE);
            mIvHidden.setVisibility(View.VISIBLE);
            mBtnShow.setVisibility(View.INVISIBLE);

            ((MainFragmentActivity) getActivity()).changeBackground(true);
        }else {
            mLayoutType.setVisibility(View.GONE);
            mIvHidden.setVisibility(View.GONE);
            mBtnShow.setVisibility(View.VISIBLE);
            ((MainFragmentActivity) getActivity()).changeBackground(false);
        }
    }

    /**
     * 显示选中的停车信息图标
     * @param type
     */
    private void showParkingTypeSelected(String type){
        // Highlights the icon for the given code and unhighlights the other two. Any other string
        // leaves all three icons as they are.
        switch (type){
            case "":
                mIvAll.setImageResource(R.drawable.icon_parking_all_select);
                mIvIndoorParking.setImageResource(R.drawable.icon_parking_indoor_unselect);
                mIvRoadsideParking.setImageResource(R.drawable.icon_parking_side_unselect);
                break;
            case "02":
                mIvAll.setImageResource(R.drawable.icon_parking_all_unselect);
                mIvIndoorParking.setImageResource(R.drawable.icon_parking_indoor_select);
                mIvRoadsideParking.setImageResource(R.drawable.icon_parking_side_unselect);
                break;
            case "01":
                mIvAll.setImageResource(R.drawable.icon_parking_all_unselect);
                mIvIndoorParking.setImageResource(R.drawable.icon_parking_indoor_unselect);
                mIvRoadsideParking.setImageResource(R.drawable.icon_parking_side_select);
                break;
        }
    }
    /**
     * 跳转到百度地图导航
     *
     * @param parkingDetailInfo 目的停车场属性对象
     */
    private void turnUpBaiduNavigation(ParkingDetailInfo parkingDetailInfo) {
        // Runs only when a fix exists and an end parking is given. The start point is the
        // converted location stored in the application object, not mCurrntLocation. A
        // not-supported exception is only printed, while any other failure also shows a toast.
        if (mCurrntLocation != null && parkingDetailInfo != null) {
            // 构建 导航参数
            NaviParaOption paraOption = new NaviParaOption();

            paraOption.startPoint(new LatLng(mContext.getLocationLatitude(),mContext.getLocationLongtitude()));
            paraOption.startName(mContext.getLocationAddress());
            paraOption.endPoint(new LatLng(parkingDetailInfo.getLatitude(), parkingDetailInfo.getLongtitude()));
            paraOption.endName(parkingDetailInfo.getAddress());
            L.e("TAG","startPoint-lat:"+mContext.getLocationLatitude()+",long:"+mContext.getLocationLongtitude()+",address:"+mContext.getLocationAddress());
            L.e("TAG","endPoint:"+parkingDetailInfo);
            try {
                BaiduMapNavigation.openBaiduMapNavi(paraOption, getActivity());
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
                T.showShort(getActivity(),"创建导航失败");
            }
        }
    }

    //开始定位
    private void requestLocation() {
        // initLocation runs first so the options are set before start().
        initLocation();
        mLocationClient.start();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //定位间隔，单位毫秒
        int span = 5000;
        // With a span of 5000 ms the client reports a fix every 5 seconds while started, and each
        // fix updates the location icon and the stored location.
        option.setScanSpan(span);

        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);

        //可选，设置是否使用gps，默认false
        option.setOpenGps(true);

        //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);

        //可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认不杀死
        option.setIgnoreKillProcess(false);

        //可选，默认false，设置是否收集CRASH信息，默认收集
        option.SetIgnoreCacheException(false);

        //可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setEnableSimulateGps(false);

        //可选，默认fasle,设置是否显示详细的地址描述
        option.setIsNeedLocationDescribe(true);

        //可选,默认fasle,设置是否显示POI信息
        option.setIsNeedLocationPoiList(false);

        // The options only affect requests made after they are set, which is why requestLocation
        // calls this before start().
        mLocationClient.setLocOption(option);
    }

    /**
     * 生命周期处理
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is stopped before the map is destroyed. mMapView is then set to null, so a fix
        // that still arrives is dropped by the null check in MyLocationListener.
        mLocationClient.stop(); // 退出时销毁定位
        mMapView.onDestroy();
        mMapView = null;
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mSearch.destroy(); // 搜索模块释放
        // The shared icons are recycled here. lastBitmapDescriptor is recycled only if a draw has
        // set it.
        bdEmpty.recycle();
        bdEnough.recycle();
        bdSelect.recycle();
        if (lastBitmapDescriptor != null)
        {
            lastBitmapDescriptor.recycle();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * @Description 权限申请结果处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in initView. Any denial shows a toast and leaves
        // location off, and an empty result array shows a different toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getActivity(), "必须同意所有权限才能使用本程序", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    requestLocation();
                } else {
                    Toast.makeText(getActivity(), "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 以下百度地图事件处理
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        L.d(getClass(), "onMapStatusChangeFinish----地图位置移动Finish");
        // Only a move of 300 m or more from the center last geocoded (or the very first settle)
        // triggers a reverse geocode, so several short drags add up until they reach 300 m.
        if (lastCenterLatLng == null || Double.compare(DistanceUtil.getDistance(mapStatus.target, lastCenterLatLng), 300) >= 0) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            lastCenterLatLng = mapStatus.target;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker titles hold their index as a string, set in drawMarkerStateIcon. Moving the pager
        // fires onPageSelected, which highlights the marker. Returning false leaves the map's own
        // marker handling in place.
        if(!ListUtils.isEmpty(mParkingList))
        {
            mParkingViewPager.setCurrentItem(Integer.valueOf(marker.getTitle()));
            //当有停车场信息的时候，点击标注，显示列表
            mLayoutVp.setVisibility(View.VISIBLE);
            mIvRelocation.setVisibility(View.VISIBLE);
            mIvRelocationBottom.setVisibility(View.GONE);
        }
        return false;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map hides the cards and swaps the top relocate button for the bottom one.
        // It only does this when there are parkings.
        if (!ListUtils.isEmpty(mParkingList)) {
            mLayoutVp.setVisibility(View.GONE);
            mIvRelocation.setVisibility(View.GONE);
            mIvRelocationBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // A POI tap hides the cards the same way, and returns false so the map still handles the
        // POI.
        if (!ListUtils.isEmpty(mParkingList)) {
            mLayoutVp.setVisibility(View.GONE);
            mIvRelocation.setVisibility(View.GONE);
            mIvRelocationBottom.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * 以下搜索处理
     */
    // 地理编码Callback
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    // 反地理编码Callback
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // 获取反向地理编码结果
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            L.d(getClass(), "onGetReverseGeoCodeResult----省份:" + reverseGeoCodeResult.getAddressDetail().province);
            L.d(getClass(), "onGetReverseGeoCodeResult----城市:" + reverseGeoCodeResult.getAddressDetail().city);
            L.d(getClass(), "onGetReverseGeoCodeResult----parkingTypeSelect:" + parkingTypeSelect);
            // The answer's city is stored, and the answer's location becomes mMoveToLatLng. The
            // list is then queried there with the current filter. A failed or null answer changes
            // nothing.
            mContext.setLocationCity(reverseGeoCodeResult.getAddressDetail().city);
            LatLng destLatLng = reverseGeoCodeResult.getLocation();
            mMoveToLatLng = destLatLng;
            if (reverseGeoCodeResult != null) {
                queryParkingList(destLatLng.latitude, destLatLng.longitude, parkingTypeSelect);
            }
        }
    }

    /**
     * 加载停车场列表
     *
     * @param latitude
     * @param longitude
     */
    private void queryParkingList(double latitude, double longitude,String type) {
        L.e(getClass(), "发送请求：https://app.parking.example/park-app/park/querypark");
        ParkingListInfo parkingListInfo = new ParkingListInfo();
        // The server takes "longitude,latitude". For example, lat 31.2 and lng 121.5 are sent as
        // "121.5,31.2". The range is sent as the fixed string "3000".
        parkingListInfo.setGps(longitude + "," + latitude);
        parkingListInfo.setRange("3000");
        parkingListInfo.setType(type);

        String params = JsonUtils.toJson(parkingListInfo);

        HttpUtils.sendHttpRequest("https://app.parking.example/park-app/park/querypark", params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 在这里对异常情况进行处理
                L.e(getClass(), "查询停车场列表失败，请重试");
                // OkHttp calls back on a background thread, so all view changes are posted to the
                // UI thread; an answer that lands after the page has left is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutVp.setVisibility(View.GONE);
                        mLayoutNoParkingPrompt.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is raised as an IOException from the callback, once its body is
                // closed. No UI change happens for it, unlike onFailure.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                // The body can be read only once, so it is kept in a final string for the
                // UI-thread runnable.
                final String responseData = response.body().string();
                L.e(getClass(), "接收返回的数据：" + responseData);

                // An empty body, or one that lands after the page has left, leaves the current
                // list, pager and markers untouched.
                if (!StringUtils.isEmpty(responseData) && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared before parsing. If the reply has no parkings or
                            // fails to parse, the list stays empty, the old markers are cleared
                            // and the "no parking" prompt is shown.
                            mParkingList.clear();

                            paseParkingData(responseData);

                            if (!ListUtils.isEmpty(mParkingList)) {
                                L.e(getClass(), "mParkingList----不为空");

                                mLayoutNoParkingPrompt.setVisibility(View.GONE);
                                mLayoutVp.setVisibility(View.VISIBLE);
                                // This redraws every marker and resets the selection to parking 0.
                                drawMarkerStateIcon(mParkingList);

                            } else {
                                L.e(getClass(), "mParkingList为空----isEmpty");
                                // Removes every overlay from the map, including the old labels and
                                // markers.
                                mBaiduMap.clear();
                                mLayoutNoParkingPrompt.setVisibility(View.VISIBLE);
                                mLayoutVp.setVisibility(View.GONE);
                            }
                            // Notifies the adapter in both branches, so an empty list also removes
                            // the old pages.
                            mParkingPagerAdapter.notifyDataSetChanged();
                        }
                    });

                }

            }
        });
    }

    /**
     * 解析收到的停车场列表的JSON数据
     *
     * @param responseData
     */
    private void paseParkingData(String responseData) {
        L.e(getClass(), "paseParkingData()----解析数据");
        // The list is refilled only when the parsed reply holds a non-empty parking list. A null
        // parse or an exception while reading data leaves it as it was, which is empty because the
        // caller cleared it.
        ParkingInfo parkingInfo = JsonUtils.fromJson(responseData, ParkingInfo.class);
        if (parkingInfo != null) {
            try {
                if (!ListUtils.isEmpty(parkingInfo.getData().getParklist())) {

                    mParkingList.clear();
                    L.e(getClass(), "paseParkingData()----解析数据  clear  mPaekingList.size()" + mParkingList.size());
                    mParkingList.addAll(parkingInfo.getData().getParklist());
                    mParkingPagerAdapter.notifyDataSetChanged();
                    L.e(getClass(), "paseParkingData()----解析数据  refresh  mPaekingList.size()" + mParkingList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 绘制停车场地图指示图标 parking icon
     *
     * @param parkingList List<ParkingDetail>
     */
    private void drawMarkerStateIcon(ArrayList<ParkingInfo.ParkingDetail> parkingList) {
        L.e("TAG", "drawMarkerStateIcon  parkingList.size(): " + parkingList.size());

        // The old Text and Marker references are dropped before mBaiduMap.clear() removes their
        // overlays, so the lists only ever hold objects from this draw.
        if (!ListUtils.isEmpty(textMarkerList))
        {
            textMarkerList.clear();
        }
        if (!ListUtils.isEmpty(markerList))
        {
            markerList.clear();
        }
        mBaiduMap.clear();
        int tempIndex = 0;
        for (ParkingInfo.ParkingDetail parkingInfo : parkingList) {

            // A missing charge is shown as a price of 0. A non-numeric value throws out of
            // Double.valueOf.
            String chargeShow = parkingInfo.getChargeshow();
            if (chargeShow == null)
            {
                chargeShow = "0";
            }

            String showText = SystemUtils.getSingleFmtPrice(Double.valueOf(chargeShow));

            // gps uses the same "longitude,latitude" order as the request. For example,
            // "121.5,31.2" gives latitude 31.2 and longitude 121.5.
            String[] gps = parkingInfo.getGps().split(",");
            double longitude = Double.parseDouble(gps[0]);
            double latitude = Double.parseDouble(gps[1]);
            //marker点的坐标
            LatLng destLatLng = new LatLng(latitude, longitude);

            // Parking i gets its icon at z 2i and its label at z 2i+1, so each label sits above
            // its own icon, and later parkings sit above earlier ones. For example, parking 3 has
            // its icon at 6 and its label at 7.
            OverlayOptions ooText = new TextOptions()
                    .align(8, 8)
                    .fontSize(30)
                    .fontColor(Color.WHITE)
                    .text("¥" + showText)
                    .position(destLatLng)
                    .zIndex(tempIndex * 2 + 1);
            textMarkerList.add((Text) mBaiduMap.addOverlay(ooText));

            // The title stores the index that onMarkerClick turns back into a page number. The
            // icon depends only on the seats left.
            OverlayOptions markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.2f)
                    .icon(getParkMarkerIcon(Integer.parseInt(parkingInfo.getCarseatleft()), Integer.parseInt((parkingInfo.getCarseatsum()))))
                    .draggable(false)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .position(destLatLng)
                    .title(tempIndex + "")
                    .zIndex(tempIndex * 2);

            markerList.add((Marker) mBaiduMap.addOverlay(markerOption));
            tempIndex++;
        }

        mLayoutVp.setVisibility(View.VISIBLE);
        mIvRelocation.setVisibility(View.VISIBLE);
        mIvRelocationBottom.setVisibility(View.GONE);

        // The selection is reset to parking 0, and the offscreen limit equal to the list size
        // keeps every card alive. Marker 0's own icon is saved, then replaced by bdSelect. The
        // only caller draws only a non-empty list, so index 0 exists.
        itemPosition = 0;
        lastBeforeIndex = 0;
        mParkingPagerAdapter.notifyDataSetChanged();
        mParkingViewPager.setOffscreenPageLimit(mParkingList.size());

        lastBeforeIndex = itemPosition;
        lastBitmapDescriptor = markerList.get(itemPosition).getIcon();
        markerList.get(itemPosition).setIcon(bdSelect);
    }

    /**
     * @param freenums 停车场剩余车位数
     * @param toginum  停车场车位总数
     * @return
     * @Description 根据剩余车位数返回 Marker 图标
     */
    private BitmapDescriptor getParkMarkerIcon(int freenums, int toginum) {
        // A count of 0 or below gets the empty icon, and 1 or more gets the enough icon. For
        // example, 0 seats left gives bdEmpty and 5 gives bdEnough. An icon that is null is
        // rebuilt from its drawable before use.
        BitmapDescriptor bitmapdescriptor = null;
        if (freenums <= 0) {// 停车场满，空：灰色
            if (bdEmpty == null) {
                bdEmpty = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_empty);
            }
            bitmapdescriptor = bdEmpty;
        } else if (freenums > 0) {// 停车场有空位：绿色
            if (bdEnough == null) {
                bdEnough = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_enough);
            }
            bitmapdescriptor = bdEnough;
        } else {
            if (bdEmpty == null) {
                bdEmpty = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_empty);
            }
            bitmapdescriptor = bdEmpty;
        }
        return bitmapdescriptor;
    }

    /**
     * 停车场ViewPager页面切换监听
     */
    private class ParkingViewPOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops on the first or last page of a pager padded with a copy of the
            // last and first parking, jump without animation to the real one. This pager holds the
            // list as it is, so its first and last pages are real parkings and stay.
            if (state == ViewPager.SCROLL_STATE_IDLE && mParkingPagerAdapter.getCount() > mParkingList.size()) {
                //滑到两端时跳转到另一端
                if (currentPosition == 0) {
                    mParkingViewPager.setCurrentItem(mParkingList.size() - 2, false);
                } else if (currentPosition == mParkingList.size() - 1) {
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
            // Stored for onPageScrollStateChanged.
            currentPosition = position;
            switchDynicMarkerDisplay(position);
        }
    }



    private void upDateMapStatu(double latitude, double longtitude) {
        // Jumps to the point at zoom 17 without animation.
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
     * 切换动态marker显示，与ViewPager联动
     */
    private void switchDynicMarkerDisplay(int position) {
        L.e("lastBeforeIndex : " + lastBeforeIndex + ", position: " + position);
        // The previous marker gets its saved icon back and its label text set to white. The new
        // marker's icon is then saved and replaced by bdSelect. For example, moving from page 0 to
        // page 2 restores marker 0 and highlights marker 2. lastBeforeIndex must be a valid marker
        // index, so drawMarkerStateIcon must have run.
        itemPosition = position;

        if (lastBeforeIndex != position) {
            markerList.get(lastBeforeIndex).setIcon(lastBitmapDescriptor);
            textMarkerList.get(lastBeforeIndex).setFontColor(Color.WHITE);
        }
        lastBitmapDescriptor = markerList.get(position).getIcon();
        markerList.get(position).setIcon(bdSelect);

        lastBeforeIndex = position;

    }

    /**
     * EventBus calls this on the main thread because of its method name. Only
     * "event_visibility_action" is handled, and it passes isShowTab to the activity's
     * setVisibility.
     */
    public void onEventMainThread(final JsEvent event) {
        L.d(getClass(), "onEventMainThread收到了消息：" + event.getEvent());
        switch (event.getEvent()) {
            case "event_visibility_action":
                if (event.isShowTab()) {
                    ((MainFragmentActivity) getActivity()).setVisibility(true);
                } else {
                    ((MainFragmentActivity) getActivity()).setVisibility(false);
                }
                break;
        }
    }


    /**
     * 接收来自SearchParkingActivity的
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("TAG", "data from search result  requestCode: " + requestCode + "   resultCode" + resultCode);
        Activity activity = getActivity();
        // Only a RESULT_OK answer to the search request is used. Missing coordinates default to 0.
        // The map jumps to the chosen point and is queried with the "" filter, whatever
        // parkingTypeSelect holds.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case CODE_RESULT_FOR_SEARCH:
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longtitude = data.getDoubleExtra("longtitude", 0);
                    String name = data.getStringExtra("name");
                    L.e("TAG", "data from search result  latitude: " + latitude + "   longtitude"+longtitude+"   name" + name);
                    //更新地图

                    upDateMapStatu(latitude,longtitude);
                    queryParkingList(latitude,longtitude,"");
                    break;
                default:
                    break;
            }
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes are dropped when null or once onDestroy has cleared mMapView.
            if (location == null || mMapView == null) {
                return;
            }
            mCurrntLocation = location;
            // The fix is converted first, so the location icon, the stored coordinates and the
            // navigation start point all use the converted coordinate.
            baiduLatLng = MapUtils.convertAmpToBaiduLoc(new LatLng(location.getLatitude(), location.getLongitude()));
            mContext.setLocationLatitude(baiduLatLng.latitude);
            mContext.setLocationLongtitude(baiduLatLng.longitude);
            mContext.setLocationAddress(location.getAddrStr());
            // The region is stored as the province and city joined with no separator.
            mContext.setLocationRegion(location.getProvince() + location.getCity());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(baiduLatLng.latitude)
                    .longitude(baiduLatLng.longitude)
                    .build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first accepted fix recenters the map. A fix with a longitude of 1 or less
            // is skipped and isFirstLocate stays true, so the next fix 5 seconds later tries
            // again.
            if (isFirstLocate == true) {
                if (Double.compare(location.getLongitude(), 1) > 0) {
                    L.d("TAG", "定位成功");

                    // The answer comes back in onGetReverseGeoCodeResult, which queries parkings
                    // around the user with the current filter.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng)); // 通过经纬度获取地理位置

                    isFirstLocate = false;
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(baiduLatLng).zoom(17);
                    // Animates to the user's position at zoom 17.
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
