/*
 * Shows the web page named by the "url" intent extra in a WebView and lets that page's script call
 * native code through a bridge named jstwebview. The page calls invokeNative with a JSON string
 * whose type asks for a native payment, closing this screen, or one of two broadcasts. Results go
 * back by running the page's invokeJS function: payResult passes the status string from PayHelper,
 * and onResume passes -3. While the WebView has history, the back key is handed to the page's own
 * back handler.
 */
package jst.com.paylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import jst.com.paylibrary.R;
import jst.com.paylibrary.callback.PayResultCallBack;
import jst.com.paylibrary.helper.PayHelper;
import jst.com.paylibrary.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      H5页面容器.
 */
public class JstWebviewActivity extends Activity implements PayResultCallBack{

    private WebView  mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_pay);
        mWebView = (WebView) findViewById(R.id.web);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        String url = getIntent().getStringExtra("url");
        // Exposes this activity to page script as the object jstwebview; invokeNative is the
        // method marked for script access.
        mWebView.addJavascriptInterface(this, "jstwebview");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load come from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the page's own site loads here, beside the jstwebview bridge; other sites open
                // outside the app.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches tells the WebView the navigation is handled
                // here, so it does not also load the URL itself.
                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it with that value, so 40 fills
                // the bar to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Runs on the WebView's bridge thread, not the UI thread, with input such as
     * {"type":1,"data":"..."}. JSON errors, such as a missing type, are printed and ignored, and
     * any type other than 1, 2, 4 or 5 does nothing.
     */
    @JavascriptInterface
    public void invokeNative(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            int type = json.getInt("type");//1.原生支付,2.关闭页面,4.打开优惠券,5.打开自动缴费
            L.d(getClass(),"invokeNative.json.getInt()  type:"+type);
            switch (type) {
                case 1:
                    // For type 1, data is itself a JSON string that PayHelper.doPay parses; this
                    // activity is passed in so PayHelper can report back through payResult.
                    String data = json.getString("data");
                    PayHelper payHelper = new PayHelper(this);
                    payHelper.doPay(data);
                    break;
                case 2: //关闭页面..
                    finish();
                    break;
                case 4:
                    Intent intentCoupon = new Intent();
                    // The broadcast carries no extras, only the action, for whichever receiver is
                    // registered for it.
                    intentCoupon.setAction("action.com.jieshun.jscarlife.open.coupon");
                    sendBroadcast(intentCoupon);
                    break;
                case 5:
                    Intent intentAutoPay = new Intent();
                    intentAutoPay.setAction("action.com.jieshun.jscarlife.open.auto.pay");
                    sendBroadcast(intentAutoPay);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the page's mui.back() runs instead of WebView.goBack, so the page decides
        // how to step back; without history the activity finishes.
        if( keyCode == KeyEvent.KEYCODE_BACK){
            if(mWebView.canGoBack()) {
                /**
                 * 当页面后退时 执行H5的后退方法
                 */
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:mui.back()");
                    }
                });
                return true;
            }else {
                finish();
            }
        }
        // Returning false leaves every other key to the default handling.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(getClass(),"JstWebviewActivity:onResume()");
        // onResume also follows onCreate, so invokeJS(-3) runs on first display as well as on
        // every return, such as coming back from a payment app or JsPayActivity.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:invokeJS(-3)");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The status string is placed into the script unquoted, so "0" becomes invokeJS(0) and the
     * page gets a number; post moves the call onto the UI thread whatever thread reports the
     * result.
     */
    @Override
    public void payResult(final String payResultStr) {
        L.d(getClass(),"JstWebviewActivity:payResult():"+payResultStr);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:invokeJS("+payResultStr+")");
            }
        });
    }
}
