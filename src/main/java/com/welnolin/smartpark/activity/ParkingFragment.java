/*
 * First pager page: as soon as its view is set up it embeds an SDK_WebApp in fl_parking, and the
 * main activity keeps this page showing for the mine tab as well. It registers on EventBus in
 * initData, unregisters in onDestroy, and forwards the tab bar visibility event to the hosting
 * activity.
 */
package com.welnolin.smartpark.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.welnolin.smartpark.R;
import com.welnolin.smartpark.base.BaseFragment;
import com.welnolin.smartpark.bean.JsEvent;
import com.welnolin.smartpark.util.L;

import de.greenrobot.event.EventBus;

public class ParkingFragment extends BaseFragment {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.fragment_parking);
        Log.e("TAG", "initView");
        // Embedding here means the web app starts together with the first page.
        showFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Log.e("TAG", "initData");

    }



    @Override
    protected void show() {
        Log.e("TAG", "show");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume");

    }

    public void showFragment() {
        Log.e("TAG", "showFragment");
        FragmentManager manager = getChildFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();

        SDK_WebApp sd = new SDK_WebApp();
        // replace drops any web app already in the slot, so calling this again starts a new
        // SDK_WebApp.
        ft.replace(R.id.fl_parking, sd, "sdk");

        ft.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    public void onEventMainThread(JsEvent event) {

        L.d(getClass(), "onEventMainThread收到了消息：" + event.getEvent());
        switch (event.getEvent()) {


            case "event_visibility_action":
                // The host is cast to MainFragmentActivity, so this fragment must only be attached
                // to that activity.
                if (event.isShowTab()) {
                    ((MainFragmentActivity) getActivity()).setVisibility(true);

                } else {
                    ((MainFragmentActivity) getActivity()).setVisibility(false);


                }
                break;
        }
    }



}
