/*
 * Fragment that hosts the DCloud H5+ runtime in WebApp mode. Its view is an empty FrameLayout,
 * handed with the activity to a WebappModeListener when EntryProxy is set up in onActivityCreated.
 * From then on the fragment forwards pause, resume, destroy, orientation changes and activity
 * results to that EntryProxy. All forwards except the orientation one use mEntryProxy without a
 * null check, so they rely on onActivityCreated having run.
 */
package com.welnolin.smartpark.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welnolin.smartpark.R;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class SDK_WebApp extends Fragment {
    boolean doHardAcc = true;

    EntryProxy mEntryProxy = null;

    private FrameLayout view = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflated view takes no layout params from the container; the
        // FrameLayout is kept for the WebappModeListener.
        view = (FrameLayout) inflater.inflate(R.layout.fragment_fl, null);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The null check keeps a repeated onActivityCreated on the same instance from starting a
        // second runtime.
        if (mEntryProxy == null) {
            WebappModeListener wm = new WebappModeListener(getActivity(), view);
            mEntryProxy = EntryProxy.init(getActivity(), wm);
            mEntryProxy.onCreate(getActivity(), savedInstanceState,
                    SDK.IntegratedMode.WEBAPP, null);//H5+WebApp运行
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mEntryProxy.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        mEntryProxy.onResume(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the fragment stops the runtime through onStop.
        mEntryProxy.onStop(getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        try {
            // The orientation is read from the current resources, not from newConfig; any
            // exception, including one from the superclass call, is printed and swallowed.
            int orientation = getResources().getConfiguration().orientation;
            if (mEntryProxy != null) {
                mEntryProxy.onConfigurationChanged(getActivity(), orientation);
            }
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, result code and intent go to the runtime as an Object array in that
        // order.
        mEntryProxy.onActivityExecute(getActivity(), ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

}
