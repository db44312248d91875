/*
 * Hosts an embedded web app inside an activity's root view and shows a progress dialog while it
 * loads. onCoreReady initialises the SDK, and onCoreInitEnd starts the app at "/apps/jstapp/",
 * passing the launching intent's extras as JSON. When the state callback delivers the main web
 * view, its view is added hidden at the back of rootView. onCloseSplash dismisses the dialog from
 * onCreateSplash and makes that view visible. The app's stop listener removes the view again. The
 * shared app field is set in onCoreInitEnd and must be set before onCloseSplash runs.
 */
package com.welnolin.smartpark.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.welnolin.smartpark.util.JsonUtils;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.HashMap;
import java.util.Map;

class WebappModeListener implements ICore.ICoreStatusListener,IOnCreateSplashView{
    public WebappModeListener(Activity act,ViewGroup root){
        activity=act;
        rootView=root;
    }
    Activity activity;
    ViewGroup rootView;
    View splashView=null;

    /**
     * Assigned from startWebApp and read by the stop listener and onCloseSplash.
     */
    IApp app =null;
    public void onCoreInitEnd(ICore coreHandler){
        String appBasePath = "/apps/jstapp/";
        // The extras of the intent that opened the hosting activity become the launch data
        // ("{}" without extras).
        Map<String, Object> extras = new HashMap<>();
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.put(key, bundle.get(key));
            }
        }
        String arg = JsonUtils.toJson(extras);
        // This object is passed as the splash creator, so the SDK calls its onCreateSplash and
        // onCloseSplash for this app.
        app = SDK.startWebApp(activity, appBasePath, arg, new IWebviewStateListener() {

            public Object onCallBack(int pType, Object pArgs) {
                switch(pType){
                    // For type -1 the argument is the app's main IWebview; other types are ignored
                    // and every call returns null.
                    case -1:
                        // 先隐藏加入根布局，关闭启动画面时再显示
                        IWebview main= (IWebview)pArgs;
                        View mv= main.obtainApp().obtainWebAppRootView().obtainMainView();
                        mv.setVisibility(View.INVISIBLE);
                        // A view can have only one parent, so it is detached from any earlier
                        // parent before being added here.
                        if(mv.getParent()!=null){
                            ((ViewGroup)mv.getParent()).removeView(mv);
                        }
                        // Index 0 places the web view behind any children already in rootView.
                        rootView.addView(mv,0);
                        break;
                }
                return null;
            }
        },this);
        app.setIAppStatusListener(new IApp.IAppStatusListener() {
            @Override
            public boolean onStop() {
                // Removes the main view that the -1 callback added, then returns false.
                rootView.removeView(app.obtainWebAppRootView().obtainMainView());
                return false;
            }

            @Override
            public void onStart() {
                Log.i("JSTAPP", "start");
            }

            @Override
            public void onPause(IApp newApp, IApp oldApp) {
                Log.i("JSTAPP", "onPause");
            }

            @Override
            public String onStoped(boolean forced, String message) {
                Log.i("JSTAPP", "onStoped");
                return null;
            }
        });

    }

    public void onCoreReady(ICore coreHandler) {
        // Initialises the SDK with the core and requests all features, before onCoreInitEnd starts
        // the app.
        SDK.initSDK(coreHandler);
        SDK.requestAllFeature();
    }

    public boolean onCoreStop() {

        return false;
    }

    private ProgressDialog splashPd;
    public Object onCreateSplash(Context pContextWrapper) {
        Log.d("TGA", "onCreateSplash()----");
        // No dialog is shown for a finishing activity; splashPd then stays null, which
        // onCloseSplash handles.
        if ( !activity.isFinishing() ) {
            Log.d("TGA", "onCreateSplash()----show()----加载中");
            splashPd = ProgressDialog.show( activity, "", "加载中" );
        }
        return null;
    }

    public void onCloseSplash(){

        Log.d("TGA", "onCloseSplash()----dismiss()");
        if (splashPd != null) {
            splashPd.dismiss();
        }
        splashPd = null;

        /*把隐藏的设置为显示*/
        if (app.obtainWebAppRootView().obtainMainView() != null) {
            app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
        }
    }
}
