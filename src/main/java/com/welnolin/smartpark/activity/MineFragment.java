/*
 * Page fragment whose layout has a slot for an embedded web app and which follows the tab bar
 * visibility event. initView only sets the layout; showFragment, when called, puts a new
 * SDK_WebApp into that slot. It registers on EventBus in initData, unregisters in onDestroy, and
 * forwards the visibility event to the hosting activity.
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

public class MineFragment extends BaseFragment {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.fragment_mine);
        Log.e("TAG", "initView");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.e("TAG", "initData");
        EventBus.getDefault().register(this);

    }



    @Override
    protected void show() {

    }



    /**
     * Replaces whatever is in fl_mine with a fresh SDK_WebApp tagged js. commitAllowingStateLoss
     * lets the commit go through after the activity state was saved, in which case the change is
     * not restored.
     */
    public void showFragment(){
        Log.e("TAG", "showFragment");
        FragmentManager manager = getChildFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();

        SDK_WebApp sd = new SDK_WebApp();
        ft.replace(R.id.fl_mine, sd, "js");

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
