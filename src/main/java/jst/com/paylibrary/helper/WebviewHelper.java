/*
 * Opens JstWebviewActivity from the given activity, passing the URL as the "url" extra that
 * activity loads and uses to decide which links stay inside it.
 */
package jst.com.paylibrary.helper;

import android.app.Activity;
import android.content.Intent;

import jst.com.paylibrary.activity.JstWebviewActivity;

public class WebviewHelper {


    private Activity mActivity;
    public WebviewHelper(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void openWindow(String url){
        Intent intent = new Intent(mActivity, JstWebviewActivity.class);
        intent.putExtra("url",url);
        mActivity.startActivity(intent);
    }



}
