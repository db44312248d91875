/*
 * Lets the user pick a parking spot by typing a keyword or choosing an earlier pick, and hands the
 * chosen spot back to the caller. Each text change starts an asynchronous city keyword search, and
 * onGetPoiResult turns the hits into mParkingList for the result list. Earlier picks come from the
 * local database, filtered by the logged-in user id, and fill the history list. isVisibility
 * switches between the history view and the result view. A tap on a result saves it to history if
 * needed. doBack then returns the spot either to a web page callback or as an activity result, and
 * finishes.
 */
package com.welnolin.smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welnolin.smartpark.R;
import com.welnolin.smartpark.adapter.CommonAdapter;
import com.welnolin.smartpark.adapter.ViewHolder;
import com.welnolin.smartpark.base.BaseActivity;
import com.welnolin.smartpark.base.GlobalApplication;
import com.welnolin.smartpark.bean.LocationInfo;
import com.welnolin.smartpark.bean.ParkingDetailInfo;
import com.welnolin.smartpark.helper.JsHelper;
import com.welnolin.smartpark.util.JsonUtils;
import com.welnolin.smartpark.util.L;
import com.welnolin.smartpark.util.ListUtils;
import com.welnolin.smartpark.util.ObjectUtils;
import com.welnolin.smartpark.util.StringUtils;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

public class SearchParkingActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnItemClickListener {

    /**
     * Application object, used for the login user id (history rows) and the location city (search
     * scope).
     */
    private GlobalApplication mContext;
    /**
     * Created in initView and released in onBackPressed and onDestroy; its results come back
     * through this activity's listener methods.
     */
    private PoiSearch mPoiSearch;

    private EditText mEtInput;
    private ListView mLvSearchHistory;
    private Button mBtnDeleteHistory;
    /**
     * Shown when a search fails or yields no usable hits; only onGetPoiResult changes it.
     */
    private RelativeLayout mLayoutSearchNoResult;

    // 搜索结果展示列表
    private ListView mLvSearchResult;
    // 当前输入框每次开始搜索时展示的数据列表
    private ArrayList<ParkingDetailInfo> mParkingList;
    // 保存之前的历史记录
    private ArrayList<ParkingDetailInfo> mParkingHistoryList;
    /**
     * Both adapters wrap the lists themselves; later code changes mParkingList and
     * mHistoryAdapter's list in place, then calls notifyDataSetChanged.
     */
    private CommonAdapter<ParkingDetailInfo> mCommonAdapter;
    private CommonAdapter<ParkingDetailInfo> mHistoryAdapter;

    private ImageView mIvDeleteAll;
    /**
     * Intent extra "action"; the value "js" makes doBack answer a web page callback instead of
     * setting an activity result.
     */
    private String action;

    @Override
    protected void initView(Bundle savedInstanceState) {
        action = getIntent().getStringExtra("action");
        setCustomView(R.layout.activity_search_parking);
        setCustomTitleBar(R.layout.view_search_parking_titlebar);
        mContext = (GlobalApplication) getApplicationContext();
        mEtInput = (EditText) viewTitleBar.findViewById(R.id.et_search_parking);
        mLvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        mBtnDeleteHistory = (Button) findViewById(R.id.tv_delete_all_history);
        mIvDeleteAll = (ImageView) findViewById(R.id.iv_del_all);
        mLayoutSearchNoResult = (RelativeLayout) findViewById(R.id.layout_search_no_result);

        // Both buttons go through onClick below, which tells them apart by view id.
        mIvDeleteAll.setOnClickListener(this);
        mBtnDeleteHistory.setOnClickListener(this);
        mEtInput.addTextChangedListener(new InputTextWatcher());
        // 初始化POI检索模块
        mPoiSearch = PoiSearch.newInstance();
        // 设置POI检索的监听器
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // Both lists share onItemClick, which uses the parent's id to pick the backing list.
        mLvSearchResult.setOnItemClickListener(this);
        mLvSearchHistory.setOnItemClickListener(this);

        mEtInput.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mParkingList = new ArrayList<ParkingDetailInfo>();
        mParkingHistoryList = new ArrayList<>();
        // History is filtered by getLoginUserId(), so each user sees only the rows saved under that
        // id.
        mParkingHistoryList.addAll(DataSupport.where("userId = ?", mContext.getLoginUserId()).find(ParkingDetailInfo.class));
        L.e( "TAG", "查询结果: mParkingHistoryList.size:  " + mParkingHistoryList.size());
        // 有历史记录  则显示 无则不显示
        if (!ListUtils.isEmpty(mParkingHistoryList)) {
            isVisibility(true);
        } else {
            isVisibility(false);
        }

        // Search results and history rows use the same row layout and show only name and address.
        mCommonAdapter = new CommonAdapter<ParkingDetailInfo>(mContext, mParkingList, R.layout.item_search_history) {
            @Override
            public void convert(ViewHolder helper, int position, ParkingDetailInfo item) {
                helper.setText(R.id.tv_parking_name, item.getName());
                helper.setText(R.id.tv_parking_address, item.getAddress());
            }
        };
        mLvSearchResult.setAdapter(mCommonAdapter);

        mHistoryAdapter = new CommonAdapter<ParkingDetailInfo>(mContext, mParkingHistoryList, R.layout.item_search_history) {
            @Override
            public void convert(ViewHolder helper, int position, ParkingDetailInfo item) {
                helper.setText(R.id.tv_parking_name, item.getName());
                helper.setText(R.id.tv_parking_address, item.getAddress());
            }
        };
        mLvSearchHistory.setAdapter(mHistoryAdapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_delete_all_history:
                // Removes this user's rows from the database and from the in-memory list, so a
                // later tap cannot pick a deleted entry.
                DataSupport.deleteAll(ParkingDetailInfo.class, "userId = ?", mContext.getLoginUserId());
                mParkingHistoryList.clear();
                mHistoryAdapter.notifyDataSetChanged();
                // The button stays visible and only its text changes, confirming the clear.
                mBtnDeleteHistory.setText("已清空所有搜索历史记录");
                break;
            case R.id.iv_del_all:
                // Clearing the text runs InputTextWatcher with an empty string, which returns to
                // history mode and hides this icon.
                mEtInput.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 城市搜索
     */
    private void citySearch(final int page, String keyString, int pageCapacity) {
        // Scope is the city from getLocationCity; the watcher always asks for page 0 with 10 hits
        // per page, and the answer arrives later in onGetPoiResult.
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.city(mContext.getLocationCity());
        poiCitySearchOption.keyword(keyString);
        poiCitySearchOption.pageCapacity(pageCapacity);
        poiCitySearchOption.pageNum(page);
        mPoiSearch.searchInCity(poiCitySearchOption);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Clear first so results from an earlier keystroke never mix with this one, and tell the
        // result list, as an error or an empty answer does not refill it.
        if (mParkingList != null) {
            mParkingList.clear();
            mCommonAdapter.notifyDataSetChanged();
        }
        L.e("TAG", "获取POI检索结果 onGetPoiResult()");
        // On a search error the list stays empty, the no-result layout shows, and the current view
        // mode is left as it was.
        if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.e("TAG", "获取POI检索结果 onGetPoiResult() code:" + poiResult.error);
            mLayoutSearchNoResult.setVisibility(View.VISIBLE);
        } else {
            // Any successful reply switches to result mode, even one with no hits.
            this.isVisibility(false);
            if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                mLayoutSearchNoResult.setVisibility(View.GONE);
                List<PoiInfo> mPoiInfos = poiResult.getAllPoi();
                for (int i = 0; i < mPoiInfos.size(); i++) {
                    L.e("TAG", "POI检索结果:" + mPoiInfos.size());
                    // A hit whose conversion throws, for example one with a null location, is
                    // logged and skipped while the rest are still added.
                    try {
                        ParkingDetailInfo mDetailInfo = new ParkingDetailInfo();
                        mDetailInfo.setName(ObjectUtils.nullStrToEmpty(mPoiInfos.get(i).name));
                        mDetailInfo.setAddress(ObjectUtils.nullStrToEmpty(mPoiInfos.get(i).address));
                        mDetailInfo.setLatitude(ObjectUtils.nullDoubleToDefault(mPoiInfos.get(i).location.latitude));
                        mDetailInfo.setLongtitude(ObjectUtils.nullDoubleToDefault(mPoiInfos.get(i).location.longitude));
                        mParkingList.add(mDetailInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If every hit was skipped, the list is empty and the no-result layout shows. For
                // example, 3 hits that all throw give 0 rows.
                if (ListUtils.isEmpty(mParkingList)) {
                    mLayoutSearchNoResult.setVisibility(View.VISIBLE);
                }
                mCommonAdapter.notifyDataSetChanged();
            } else {
                mLayoutSearchNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a new record stamped with the current user id, so the history query in initData
        // finds it later.
        ParkingDetailInfo mDetailInfo = new ParkingDetailInfo();
        if (parent.getId() == R.id.lv_search_result && !ListUtils.isEmpty(mParkingList)) {
            mDetailInfo.setAddress(mParkingList.get(position).getAddress());
            mDetailInfo.setName(mParkingList.get(position).getName());
            mDetailInfo.setLongtitude(mParkingList.get(position).getLongtitude());
            mDetailInfo.setLatitude(mParkingList.get(position).getLatitude());
            mDetailInfo.setUserId(mContext.getLoginUserId());
            // Saving is skipped when the history list already holds an entry equal to this one, as
            // judged by ParkingDetailInfo.equals.
            if (!mParkingHistoryList.contains(mDetailInfo)) {
                // 保存到数据库里
                mDetailInfo.save();
            }
            // The displayed item is passed back, not the saved copy; both carry the same four
            // values.
            doBack(mParkingList.get(position));
        } else if (parent.getId() == R.id.lv_search_history && !ListUtils.isEmpty(mParkingHistoryList)) {
            doBack(mParkingHistoryList.get(position));
        }
    }

    protected void doBack(ParkingDetailInfo mDetailInfo) {
        double lng = mDetailInfo.getLongtitude();
        double lat = mDetailInfo.getLatitude();
        String name = mDetailInfo.getName();
        String addres = mDetailInfo.getAddress();
        // With "js", the spot goes to the web page through the callback id stored in JsHelper;
        // otherwise it becomes this activity's result.
        if (StringUtils.isEquals(action, "js")) {
            IWebview pWebview = JsHelper.getpWebview();
            String id = JsHelper.getmCallBackID();
            if (pWebview != null) {
                JSONArray array = new JSONArray();
                LocationInfo locationInfo = new LocationInfo();
                // Type 14 is sent as is and tags this message for the receiving page.
                locationInfo.setType(14);
                LocationInfo.Data data = locationInfo.new Data();
                data.setLatitude(lat);
                data.setLongitude(lng);
                data.setAddress(addres);
                data.setName(name);
                locationInfo.setData(data);
                String info = JsonUtils.toJson(locationInfo);
                L.e("TAG", "locationInfo.toString():" + info);
                // The JSON text is passed as the only element of the callback array, with status
                // OK and false as the keep-callback flag.
                array.put(info);
                JSUtil.execCallback(pWebview, id, array, JSUtil.OK, false);
            }
        } else {
            // The caller reads these four keys, spelled exactly as here, "longtitude" included.
            Intent intent = new Intent(this, MainFragmentActivity.class);
            intent.putExtra("latitude", lat);
            intent.putExtra("longtitude", lng);
            intent.putExtra("name", name);
            intent.putExtra("address", addres);
            setResult(Activity.RESULT_OK, intent);
        }
        // Finishes on both paths; if no web view is registered, the activity closes without
        // sending a callback.
        finish();
    }

    /**
     * true gives history mode (history list and clear button), false gives result mode; the
     * no-result layout is not touched here.
     */
    private void isVisibility(boolean isShow) {
        if (isShow) {
            mLvSearchHistory.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.GONE);
            mBtnDeleteHistory.setVisibility(View.VISIBLE);
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.VISIBLE);
            mBtnDeleteHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    // 文本框内容改变 搜索列表
    class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit starts a new search. Typing "ab" sends searches for "a" and then "ab", and
            // each reply clears the list before filling it.
            String searchData = s.toString();
            if (searchData.length() > 0) {
                citySearch(0, searchData, 10);
                isVisibility(false);
                mIvDeleteAll.setVisibility(View.VISIBLE);
            } else {
                // An empty box shows history mode even when the history list has no rows.
                isVisibility(true);
                mIvDeleteAll.setVisibility(View.GONE);
            }
        }
    }
}
