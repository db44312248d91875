/*
 * Drives payment end to end under Robolectric. The web app's type 8 call starts PaymentActivity,
 * which then calls WeChat or Alipay, opens a JYF page in JsPayActivity, or does nothing for other
 * channels. The outcome goes back to the web view as a callbackFromNative script whose single
 * element carries payResult. WeChat's own answer arrives later through WXPayEntryActivity. The H5
 * page JstWebviewActivity is also checked for URL loading, for the types its jstwebview bridge
 * handles and for the back key. Script counts taken before an action show whether a callback was
 * sent.
 */
package com.welnolin.smartpark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welnolin.smartpark.AppRun;
import com.welnolin.smartpark.wxapi.WXPayEntryActivity;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.List;

import jst.com.paylibrary.activity.JsPayActivity;
import jst.com.paylibrary.activity.JstWebviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 14, 15, 17: paying from the web app (PaymentActivity), WeChat's answer, the H5 pay page. */
public class PaymentTest extends AppRun {
    /**
     * Credential for the WeChat channel; its fields map onto the PayReq checked in
     * weChatAnswerReachesThePaymentWebview, with mchId becoming partnerId and nativePackage
     * becoming packageValue.
     */
    private static final String WECHAT = "{\"appId\":\"wxapp\",\"mchId\":\"m1\",\"prePayId\":\"wx42\","
            + "\"nonceStr\":\"n\",\"timestamp\":\"1700000000\",\"nativePackage\":\"Sign=WXPay\",\"sign\":\"s\"}";
    private static final String ALIPAY = "{\"sign\":\"order=42&sign=x\"}";

    @Test
    public void weChatWithoutPayingWeChatAnswersCancelled() throws Exception {
        IWebview webview = openMain().getTopWebView();
        PaymentActivity pay = pay(webview, charge("WeChat", WECHAT));
        // Without setSupportApi raised as in weChatAnswerReachesThePaymentWebview, no request goes
        // out: a toast is shown and -2 is reported at once.
        assertEquals("微信版本不支持", ShadowToast.getTextOfLatestToast());
        assertEquals("-2", payResult(webview));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayStatusesMapToPayResults() throws Exception {
        IWebview webview = openMain().getTopWebView();
        // Each pair is the Alipay resultStatus followed by the expected payResult: 9000 gives 0,
        // 6001 gives -2 and 4000 gives -1.
        String[][] cases = {{"9000", "0"}, {"6001", "-2"}, {"4000", "-1"}};
        try {
            for (String[] c : cases) {
                PayTask.setResultStatus(c[0]);
                // The Alipay result arrives asynchronously, so the count taken before paying lets
                // idleUntil wait for one more script.
                int sent = scripts(webview).size();
                PaymentActivity pay = pay(webview, charge("Alipay", ALIPAY));
                idleUntil(() -> scripts(webview).size() > sent);
                // c[0] is the assertion message, so a failure names the status under test.
                assertEquals(c[0], c[1], payResult(webview));
                assertTrue(pay.isFinishing());
            }
        } finally {
            // Restores 6001 even when an assertion fails, so no later test inherits 9000 or 4000.
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void jyfPaysOnItsPageOtherChannelsDoNothingAndBadChargesFail() throws Exception {
        IWebview webview = openMain().getTopWebView();
        PaymentActivity pay = pay(webview, charge("JYF", "{\"codeUrl\":\"https://jyf.example/pay\",\"prePayId\":\"p7\"}"));
        Intent page = nextStarted();
        assertEquals(JsPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://jyf.example/pay?prePayId=p7", page.getStringExtra("url"));
        JsPayActivity jsPay = open(page);
        int sent = scripts(webview).size();
        // The page pays natively (WeChat unable to pay: "-2"); its result goes back to the web app.
        pageBridge(jsPay).invokeNative(new JSONObject().put("type", 1).put("data", charge("WeChat", WECHAT)).toString());
        idle();
        assertEquals(sent + 1, scripts(webview).size());
        assertEquals("-2", payResult(webview));
        assertTrue(jsPay.isFinishing());
        // Paying from the page finishes both the page and the PaymentActivity that opened it.
        assertTrue(pay.isFinishing());

        // Empties the queue of started activities, so the next nextStarted() sees only what
        // UnionPay would start.
        while (nextStarted() != null) {
            // drops what was started so far (the main screen's permission request)
        }
        sent = scripts(webview).size();
        PaymentActivity other = pay(webview, charge("UnionPay", "{}"));
        // An unknown channel starts nothing, sends no script and leaves its PaymentActivity open.
        assertNull(nextStarted());
        assertEquals(sent, scripts(webview).size());
        assertFalse(other.isFinishing());

        // A charge that is not JSON fails to parse, which gives a toast, payResult -1 and a
        // finished activity.
        PaymentActivity bad = pay(webview, "not json");
        assertEquals("调起支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", payResult(webview));
        assertTrue(bad.isFinishing());
    }

    @Test
    public void weChatAnswerReachesThePaymentWebview() throws Exception {
        IWebview webview = openMain().getTopWebView();
        // Raises the reported WeChat API support so that PaymentActivity sends a PayReq; the
        // finally block resets it to 0.
        WXAPIFactory.setSupportApi(570425345);
        try {
            int sent = scripts(webview).size();
            PaymentActivity pay = pay(webview, charge("WeChat", WECHAT));
            PayReq req = (PayReq) WXAPIFactory.getLastRequest();
            assertEquals("wxapp", req.appId);
            assertEquals("m1", req.partnerId);
            assertEquals("wx42", req.prepayId);
            assertEquals("n", req.nonceStr);
            assertEquals("1700000000", req.timeStamp);
            assertEquals("Sign=WXPay", req.packageValue);
            assertEquals("s", req.sign);
            // No callback is sent yet: the web app hears only when WeChat answers, so
            // PaymentActivity stays open.
            assertEquals(sent, scripts(webview).size());
            assertFalse(pay.isFinishing());
        } finally {
            WXAPIFactory.setSupportApi(0);
        }
        // Response type 5 is the pay answer, and each errCode reaches the web view unchanged as
        // payResult.
        for (int code : new int[] {0, -1, -2}) {
            WXPayEntryActivity entry = open(weChatAnswer(5, code));
            assertEquals(String.valueOf(code), payResult(webview));
            assertTrue(entry.isFinishing());
        }
        int sent = scripts(webview).size();
        // A type 1 answer sends no script, but the entry activity still finishes.
        WXPayEntryActivity entry = open(weChatAnswer(1, 0));
        assertEquals(sent, scripts(webview).size());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void h5PageLoadsItsUrlPaysNativelyAndHearsEachResume() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JstWebviewActivity.class)
                .putExtra("url", "https://h5.example/order");
        ActivityController<JstWebviewActivity> controller = Robolectric.buildActivity(JstWebviewActivity.class, intent);
        // create() alone is enough to load the url extra.
        ShadowWebView web = shadowOf(webView(controller.create().get()));
        assertEquals("https://h5.example/order", web.getLastLoadedUrl());
        // Links on the page's own site load beside the bridge; other sites open outside the app.
        web.getWebViewClient().shouldOverrideUrlLoading(webView(controller.get()), "https://h5.example/order/2");
        assertEquals("https://h5.example/order/2", web.getLastLoadedUrl());
        // A link to another site is not loaded in the web view; it is started as an outside Intent
        // instead.
        web.getWebViewClient().shouldOverrideUrlLoading(webView(controller.get()), "https://other.example/");
        assertEquals("https://h5.example/order/2", web.getLastLoadedUrl());
        assertEquals("https://other.example/", nextStarted().getDataString());
        controller.start().resume().visible();
        idle();
        // On resume the page is told -3 through invokeJS.
        assertEquals("javascript:invokeJS(-3)", web.getLastLoadedUrl());

        JstWebviewActivity bridge = (JstWebviewActivity) web.getJavascriptInterface("jstwebview");
        // Type 1 pays natively; its data is the charge embedded as a quoted JSON string, and with
        // the current PayTask status the page receives -2.
        bridge.invokeNative("{\"type\":1,\"data\":" + JSONObject.quote(charge("Alipay", ALIPAY)) + "}");
        idleUntil(() -> "javascript:invokeJS(-2)".equals(web.getLastLoadedUrl()));

        // A second resume sends -3 again, replacing the -2 as the last loaded URL.
        controller.pause().resume();
        idle();
        assertEquals("javascript:invokeJS(-3)", web.getLastLoadedUrl());

        assertFalse(controller.get().isFinishing());
        // Type 2 closes the page.
        bridge.invokeNative("{\"type\":2}");
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void h5PageBroadcastsOpenRequestsAndGoesBackThroughThePage() {
        JstWebviewActivity page = open(new Intent(RuntimeEnvironment.getApplication(), JstWebviewActivity.class)
                .putExtra("url", "https://h5.example/order"));
        // Types 4 and 5 each send one broadcast in call order, so they are the last two recorded.
        pageBridge(page).invokeNative("{\"type\":4}");
        pageBridge(page).invokeNative("{\"type\":5}");
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("action.com.jieshun.jscarlife.open.coupon", broadcasts.get(broadcasts.size() - 2).getAction());
        assertEquals("action.com.jieshun.jscarlife.open.auto.pay", broadcasts.get(broadcasts.size() - 1).getAction());

        ShadowWebView web = shadowOf(webView(page));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the web view can go back, the back key is consumed and handed to the page's script
        // instead of closing the activity.
        web.setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        idle();
        assertEquals("javascript:mui.back()", web.getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // With no history left, back falls through to the activity and finishes it.
        web.setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());
    }

    /** The web app's type 8 call with the charge; opens the PaymentActivity it starts. */
    private PaymentActivity pay(IWebview webview, String charge) throws Exception {
        // The started Intent is checked and then opened, so the caller holds the live
        // PaymentActivity.
        js(webview, new JSONObject().put("type", 8).put("data", charge).toString());
        Intent intent = nextStarted();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static String charge(String channel, String credential) throws Exception {
        // Wraps the values as data.payChannelId and data.credential; the credential stays a
        // string, not nested JSON.
        return new JSONObject().put("data", new JSONObject().put("payChannelId", channel)
                .put("credential", credential)).toString();
    }

    /** payResult of the last callback, checked to be an OK type 8 callback with a single element. */
    private static String payResult(IWebview webview) throws Exception {
        // lastCallback reports the callback status through this one-element array.
        int[] status = new int[1];
        JSONArray array = lastCallback(webview, status);
        assertEquals(JSUtil.OK, status[0]);
        assertTrue(MainScreenTest.last(scripts(webview)).startsWith("callbackFromNative(\"cb\","));
        assertEquals(1, array.length());
        // The single element is itself a JSON string, so it is parsed a second time.
        JSONObject event = new JSONObject(array.getString(0));
        assertEquals(8, event.getInt("type"));
        return event.getString("payResult");
    }

    private static Intent weChatAnswer(int type, int errCode) {
        // Builds the Intent a WeChat response would deliver, with the response type and errCode as
        // extras.
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, type).putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, errCode);
    }

    private static WebView webView(JstWebviewActivity page) {
        return (WebView) page.findViewById(jst.com.paylibrary.R.id.web);
    }

    /** The object the page's script reaches as window.jstwebview. */
    private static JstWebviewActivity pageBridge(JstWebviewActivity page) {
        // The object registered under jstwebview is the activity itself, so it is cast back to
        // JstWebviewActivity.
        return (JstWebviewActivity) shadowOf(webView(page)).getJavascriptInterface("jstwebview");
    }
}
