/*
 * Hosts the main screen: a bottom bar of three tabs (parking, near, mine) above a pager that holds
 * two fragments, with the mine tab shown by the web app on the first page. A tab tap moves the
 * pager, recolors the bar through setGuide and asks the launch webview from JsHelper to run
 * lanuch.showTab with the tab index. setGuide and setOtherGuide share mPreClickPos as the record
 * of the highlighted tab, and isShowRedPoint picks which mine icon every redraw uses. JsEvent
 * messages from EventBus hide the bar or toggle the red point, and the back key either does a
 * double-press exit or goes to the web app.
 */
package com.welnolin.smartpark.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnolin.smartpark.R;
import com.welnolin.smartpark.adapter.FmtPagerAdapter;
import com.welnolin.smartpark.base.BaseFragment;
import com.welnolin.smartpark.base.GlobalApplication;
import com.welnolin.smartpark.bean.JsEvent;
import com.welnolin.smartpark.helper.JsHelper;
import com.welnolin.smartpark.util.JsonUtils;
import com.welnolin.smartpark.util.L;
import com.welnolin.smartpark.view.NoSlideViewPager;

import de.greenrobot.event.EventBus;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MainFragmentActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * 点击返回键的时间
     */
    private long exitTime = 0;
    /**
     * Mirrors whether the bottom bar is visible; it is set only through setVisibility and read by
     * onKeyDown to choose between native back handling and forwarding to the web app.
     */
    private boolean showTab = true;
    /**
     * 导航文本布局
     */
    private TextView mTvParking, mTvMine, mTvNear;
    /**
     * 点击上一个导航
     */
    private int mPreClickPos = 0;

    /**
     * Tab bar container, hidden or shown by setVisibility and recolored by changeBackground.
     */
    private LinearLayout mBottomLayout;
    /**
     * View found by the id line; changeBackground recolors it together with the bar.
     */
    private View mView;

    /**
     * 导航对应的fragment
     */
    private ParkingFragment mParkingFragment;
    private NearFragment mNearFragment;
    private MineFragment mMineFragment;

    /**
     * Icons for the three tab states: unselected, selected and the translucent ones used by
     * changeBackground, each with a red-point form for the mine tab. All are loaded and given
     * bounds in initDrawableRes, which has to run before any of them is passed to
     * setCompoundDrawables.
     */
    private Drawable parkingUnSelectedDraw;
    private Drawable nearUnSelectedDraw;
    private Drawable mineUnSelectedDraw;
    private Drawable mineRedPointUnSelectedDraw;

    private Drawable parkingSelectedDraw;
    private Drawable nearSelectedDraw;
    private Drawable mineSelectedDraw;
    private Drawable mineRedPointSelectedDraw;

    private Drawable parkingTransluentDraw;
    private Drawable nearTransluentDraw;
    private Drawable mineTransluentDraw;
    private Drawable mineRedPointTransluentDraw;

    /**
     * Indices used both as pager items and as setGuide cases; the mine tab has index 2 although
     * the pager only holds pages 0 and 1.
     */
    private final int mParkingPosition = 0;
    private final int mNearPosition = 1;
    private final int mMinePosition = 2;
    private NoSlideViewPager mViewPager;
    private FmtPagerAdapter mPagerAdapter;
    private GlobalApplication mContext;
    /**
     * Whether the mine tab shows its red-point icon; changed only by the red point event and read
     * each time the mine icon is redrawn.
     */
    private boolean isShowRedPoint = false;

    /**
     * Keeps the tab bar in step when the pager page changes, by passing the new page to setGuide.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int page) {
            setGuide(page);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTvParking = (TextView) findViewById(R.id.tv_parking);
        mTvParking.setOnClickListener(this);
        mTvNear = (TextView) findViewById(R.id.tv_near);
        mTvNear.setOnClickListener(this);
        mTvMine = (TextView) findViewById(R.id.tv_mine);
        mTvMine.setOnClickListener(this);
        mBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        mView = findViewById(R.id.line);

        // Only the parking and near fragments become pager pages, so the valid items are 0 and 1.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        mParkingFragment = new ParkingFragment();
        mNearFragment = new NearFragment();
        fragments.add(mParkingFragment);
        fragments.add(mNearFragment);
        mPagerAdapter = new FmtPagerAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager = (NoSlideViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit equal to the page count keeps both pages alive off screen, so the web app inside
        // the parking page is not torn down while the near page is shown.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setSetNoScroll(true);
        // Starts on page 0 to match the initial mPreClickPos, so the first switch to another tab
        // resets the parking tab.
        mViewPager.setCurrentItem(mPreClickPos);


        // The drawables must exist before the parking tab is drawn as selected just below; this
        // first selection is drawn by hand because setGuide redraws nothing for a page equal to
        // mPreClickPos.
        initDrawableRes();
        mTvParking.setTextColor(getResources().getColor(
                R.color.guide_item_selected));
        mTvParking.setCompoundDrawables(null, parkingSelectedDraw, null, null);
        mContext = (GlobalApplication) getApplicationContext();
        // EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Index sent to the web page; it stays 0 if the clicked id matches no case.
        int tab = 0;
        JSONArray newArray = new JSONArray();
        JsEvent event = new JsEvent();
        String params;
        event.setType(5);
        switch (v.getId()) {
            case R.id.tv_parking:
                // Jumps without a smooth scroll. If the pager also reports the change through
                // onPageSelected, whichever setGuide call comes second finds mPreClickPos already
                // equal to the page and redraws nothing.
                mViewPager.setCurrentItem(mParkingPosition, false);
                setGuide(mParkingPosition);
                tab = mParkingPosition;
                event.setTab(0);
                params = JsonUtils.toJson(event);
                newArray.put(params);
                break;
            case R.id.tv_near:
                mViewPager.setCurrentItem(mNearPosition, false);
                setGuide(mNearPosition);
                tab = mNearPosition;
                event.setTab(1);
                params = JsonUtils.toJson(event);
                newArray.put(params);
                break;
            case R.id.tv_mine:
                // 我的页面由第一页的 WebApp 显示
                mViewPager.setCurrentItem(mParkingPosition, false);
                // The pager stays on page 0 while the bar highlights index 2, so mPreClickPos can
                // hold 2 even though no pager page 2 exists.
                setGuide(mMinePosition);
                tab = mMinePosition;
                event.setTab(2);
                params = JsonUtils.toJson(event);
                newArray.put(params);
                break;
        }
        L.e("TAG", "event.toString():" + event.toString());
        // The web page learns the tab by running lanuch.showTab(n), for example lanuch.showTab(1)
        // for near. With no launch webview in JsHelper nothing is sent, and an exception is only
        // printed, so the native bar may already show the new tab while the page does not.
        try {
            if(JsHelper.getLanuchWebview()!=null){
                L.e("TAG", "evalJS:lanuch.showTab"+tab);
                JsHelper.getLanuchWebview().evalJS("lanuch.showTab(" + tab + ")");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化导航时 item 的 drawableTop
     */
    private void initDrawableRes() {
        parkingUnSelectedDraw = this.getResources().getDrawable(
                R.drawable.icon_main_parking_unselect);
        nearUnSelectedDraw = this.getResources().getDrawable(
                R.drawable.icon_main_near_unselect);
        mineUnSelectedDraw = this.getResources().getDrawable(
                R.drawable.icon_main_me_unselect);
        mineRedPointUnSelectedDraw = this.getResources().getDrawable(
                R.drawable.icon_main_me_red_point_unselect);

        parkingSelectedDraw = this.getResources().getDrawable(
                R.drawable.icon_main_parking_select);
        nearSelectedDraw = this.getResources().getDrawable(
                R.drawable.icon_main_near_select);
        mineSelectedDraw = this.getResources().getDrawable(
                R.drawable.icon_main_me_select);
        mineRedPointSelectedDraw = this.getResources().getDrawable(
                R.drawable.icon_main_me_red_point_select);

        parkingTransluentDraw = this.getResources().getDrawable(
                R.drawable.icon_mine_parking_translucent);
        nearTransluentDraw = this.getResources().getDrawable(
                R.drawable.icon_main_near_translucent);
        mineTransluentDraw = this.getResources().getDrawable(
                R.drawable.icon_main_me_translucent);
        mineRedPointTransluentDraw = this.getResources().getDrawable(
                R.drawable.icon_main_me_red_point_translucent);

        // setCompoundDrawables draws each drawable inside its own bounds, so every icon gets
        // bounds of its minimum size here; an icon left without bounds would be drawn at zero
        // size.
        parkingUnSelectedDraw.setBounds(0, 0,
                parkingUnSelectedDraw.getMinimumWidth(),
                parkingUnSelectedDraw.getMinimumHeight());
        nearUnSelectedDraw.setBounds(0, 0,
                nearUnSelectedDraw.getMinimumWidth(),
                nearUnSelectedDraw.getMinimumHeight());
        mineUnSelectedDraw.setBounds(0, 0,
                mineUnSelectedDraw.getMinimumWidth(),
                mineUnSelectedDraw.getMinimumHeight());

        parkingSelectedDraw.setBounds(0, 0,
                parkingSelectedDraw.getMinimumWidth(),
                parkingSelectedDraw.getMinimumHeight());
        nearSelectedDraw.setBounds(0, 0,
                nearSelectedDraw.getMinimumWidth(),
                nearSelectedDraw.getMinimumHeight());
        mineSelectedDraw.setBounds(0, 0,
                mineSelectedDraw.getMinimumWidth(),
                mineSelectedDraw.getMinimumHeight());

        mineRedPointUnSelectedDraw.setBounds(0, 0,
                mineRedPointUnSelectedDraw.getMinimumWidth(),
                mineRedPointUnSelectedDraw.getMinimumHeight());
        mineRedPointSelectedDraw.setBounds(0, 0,
                mineRedPointSelectedDraw.getMinimumWidth(),
                mineRedPointSelectedDraw.getMinimumHeight());

        parkingTransluentDraw.setBounds(0, 0,
                parkingTransluentDraw.getMinimumWidth(),
                parkingTransluentDraw.getMinimumHeight());
        nearTransluentDraw.setBounds(0, 0,
                nearTransluentDraw.getMinimumWidth(),
                nearTransluentDraw.getMinimumHeight());
        mineTransluentDraw.setBounds(0, 0,
                mineTransluentDraw.getMinimumWidth(),
                mineTransluentDraw.getMinimumHeight());
        mineRedPointTransluentDraw.setBounds(0, 0,
                mineRedPointTransluentDraw.getMinimumWidth(),
                mineRedPointTransluentDraw.getMinimumHeight());
    }

    /**
     * Highlights the tab for page and resets the one recorded in mPreClickPos. For example, going
     * from parking (0) to near (1) turns near selected, setOtherGuide resets parking because
     * mPreClickPos is still 0, and then mPreClickPos becomes 1. When page equals mPreClickPos
     * nothing is redrawn, but mPreClickPos is still set to page, also for a value outside 0 to 2.
     */
    private void setGuide(int page) {
        switch (page) {
            case mParkingPosition:
                if (mPreClickPos != page) {
                    mTvParking.setTextColor(getResources().getColor(
                            R.color.guide_item_selected));
                    mTvParking.setCompoundDrawables(null, parkingSelectedDraw,
                            null, null);
                    setOtherGuide();
                }
                break;
            case mNearPosition:
                if (mPreClickPos != page) {
                    mTvNear.setTextColor(getResources().getColor(
                            R.color.guide_item_selected));
                    mTvNear.setCompoundDrawables(null, nearSelectedDraw, null,
                            null);
                    setOtherGuide();
                }
                break;
            case mMinePosition:
                if (mPreClickPos != page) {
                    mTvMine.setTextColor(getResources().getColor(
                            R.color.guide_item_selected));
                    L.e("TAG", "setGuide()  isShowRedPoint:  " + isShowRedPoint);
                    if (isShowRedPoint) {
                        mTvMine.setCompoundDrawables(null,
                                mineRedPointSelectedDraw, null, null);
                    } else {
                        mTvMine.setCompoundDrawables(null, mineSelectedDraw,
                                null, null);
                    }

                    setOtherGuide();
                }
                break;
        }
        // Has to come after setOtherGuide, which reads the old value to know which tab to reset.
        mPreClickPos = page;
    }

    /**
     * Draws the tab stored in mPreClickPos as unselected; callers run it before mPreClickPos is
     * replaced.
     */
    private void setOtherGuide() {
        switch (mPreClickPos) {
            case mParkingPosition:
                mTvParking.setTextColor(getResources().getColor(
                        R.color.guide_item_unselected));
                mTvParking.setCompoundDrawables(null, parkingUnSelectedDraw,
                        null,
                        null);
                break;
            case mNearPosition:
                mTvNear.setTextColor(getResources().getColor(
                        R.color.guide_item_unselected));
                mTvNear.setCompoundDrawables(null, nearUnSelectedDraw, null,
                        null);
                break;
            case mMinePosition:
                mTvMine.setTextColor(getResources().getColor(
                        R.color.guide_item_unselected));

                L.e("TAG", "setOtherGuide()  isShowRedPoint:  " + isShowRedPoint);
                // The red-point form keeps the dot visible while the tab is unselected.
                if (isShowRedPoint) {
                    mTvMine.setCompoundDrawables(null,
                            mineRedPointUnSelectedDraw, null,
                            null);
                } else {
                    mTvMine.setCompoundDrawables(null, mineUnSelectedDraw,
                            null, null);
                }
                break;
        }
    }

    /**
     * With isChange true, paints the bar and the line half-transparent black, makes the parking
     * and mine tabs unclickable and swaps all three icons to translucent ones, while near stays
     * clickable. Text colors and mPreClickPos are left untouched in both branches, and the mine
     * icon follows isShowRedPoint.
     */
    public void changeBackground(boolean isChange) {
        if (isChange) {
            mBottomLayout.setBackgroundColor(Color.parseColor("#80000000"));
            mView.setBackgroundColor(Color.parseColor("#80000000"));
            mTvParking.setClickable(false);
            mTvMine.setClickable(false);
            mTvParking.setCompoundDrawables(null, parkingTransluentDraw, null,
                    null);
            mTvNear.setCompoundDrawables(null, nearTransluentDraw, null, null);
            if (isShowRedPoint) {
                mTvMine.setCompoundDrawables(null, mineRedPointTransluentDraw,
                        null, null);
            } else {
                mTvMine.setCompoundDrawables(null, mineTransluentDraw, null,
                        null);
            }
        } else {
            // Restores the light colors and clickability and draws near as selected with the other
            // two unselected, whatever mPreClickPos holds.
            mBottomLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
            mView.setBackgroundColor(Color.parseColor("#c6c6c6"));
            mTvParking.setClickable(true);
            mTvMine.setClickable(true);
            mTvParking.setCompoundDrawables(null, parkingUnSelectedDraw, null,
                    null);
            mTvNear.setCompoundDrawables(null, nearSelectedDraw, null, null);
            if (isShowRedPoint) {
                mTvMine.setCompoundDrawables(null, mineRedPointUnSelectedDraw,
                        null, null);
            } else {
                mTvMine.setCompoundDrawables(null, mineUnSelectedDraw, null,
                        null);
            }
        }
    }

    /**
     * GONE also frees the space the bar took; the choice is kept in showTab for back-key handling.
     */
    public void setVisibility(boolean isVisibility) {
        showTab = isVisibility;
        if (isVisibility) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With the bar shown, a back press more than 2000 ms after the last one shows a toast and
     * stores the time, and since exitTime starts at 0 the first press always does this; a second
     * press within the window sends the task to the background. Other keys get the default
     * handling. With the bar hidden, every key event, not only back, makes the web app run
     * lanuch.back(), and true is returned so the system does nothing more.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (showTab) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    // The activity is moved back rather than finished; with false the call only
                    // acts when this activity is the root of its task.
                    moveTaskToBack(false);
                }
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);

            }
        } else {
            // tab 隐藏时由 WebApp 处理返回
            try {

                if(JsHelper.getLanuchWebview()!=null){
                    L.e("TAG", "evalJS:lanuch.back()");
                    JsHelper.getLanuchWebview().evalJS("lanuch.back()");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the last entry of the list from SDK.obtainAllIWebview, or null when that list is
     * empty.
     */
    public IWebview getTopWebView() {
        IWebview webview = null;

        List<IWebview> iWebviews = SDK.obtainAllIWebview();
        if (iWebviews.size() > 0) {
            webview = iWebviews.get(iWebviews.size() - 1);
        }

        return webview;
    }

    /**
     * EventBus calls this on the main thread for each posted JsEvent and dispatches on its event
     * string; other strings are ignored. Both fragments handle the visibility event too, so
     * setVisibility can run more than once with the same value.
     */
    public void onEventMainThread(JsEvent event) {

        L.d(getClass(), "onEventMainThread收到了消息：" + event.getEvent());
        switch (event.getEvent()) {

            //是否显示tab bar
            case "event_visibility_action":
                if (event.isShowTab()) {
                    setVisibility(true);
                } else {
                    setVisibility(false);
                }
                break;
            case "event_red_point_visibility_action":
                // Redraws the mine icon at once, selected or unselected according to whether mine
                // is the highlighted tab, and stores the flag so later redraws by setGuide,
                // setOtherGuide and changeBackground use the same form.
                if (event.isShow()) {
                    if (mPreClickPos == mMinePosition) {
                        mTvMine.setTextColor(getResources().getColor(
                                R.color.guide_item_selected));
                        mTvMine.setCompoundDrawables(null,
                                mineRedPointSelectedDraw, null, null);
                    } else {
                        mTvMine.setTextColor(getResources().getColor(
                                R.color.guide_item_unselected));
                        mTvMine.setCompoundDrawables(null,
                                mineRedPointUnSelectedDraw, null,
                                null);
                    }
                    isShowRedPoint = true;
                } else {
                    if (mPreClickPos == mMinePosition) {
                        mTvMine.setTextColor(getResources().getColor(
                                R.color.guide_item_selected));
                        mTvMine.setCompoundDrawables(null, mineSelectedDraw,
                                null, null);
                    } else {
                        mTvMine.setTextColor(getResources().getColor(
                                R.color.guide_item_unselected));
                        mTvMine.setCompoundDrawables(null, mineUnSelectedDraw,
                                null, null);
                    }
                    isShowRedPoint = false;
                }

                break;
        }
    }


}
