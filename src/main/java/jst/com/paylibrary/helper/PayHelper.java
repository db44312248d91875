/*
 * Starts a payment on one of three channels from a JSON order and reports the outcome as a status
 * string to the activity, when that activity implements PayResultCallBack. doPay reads
 * data.payChannelId and data.credential, where credential is itself a JSON string, and routes
 * WeChat to doWXPay, JYF to JsPayActivity, and Alipay's credential.sign to doZFBPay. Alipay's
 * payV2 runs on a new thread and its result returns through mHandler to handleMessage, which maps
 * it to "0", "-2" or "-1". Parse or launch failures report "-1" and a too-old WeChat reports "-2";
 * for WeChat nothing else is reported from here.
 */
package jst.com.paylibrary.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import jst.com.paylibrary.activity.JsPayActivity;
import jst.com.paylibrary.bean.PayResult;
import jst.com.paylibrary.callback.PayResultCallBack;
import jst.com.paylibrary.utils.L;
import jst.com.paylibrary.utils.T;

import org.json.JSONObject;

/**
 * 1.调用 三方APP支付.
 * 2.调用 H5 支付，如JYF支付.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class PayHelper implements Handler.Callback {
    /**
     * Tags the message carrying an Alipay result so handleMessage can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Activity mActivity;
    private IWXAPI api;
    private Handler mHandler;

    public PayHelper(Activity mActivity){
        this.mActivity = mActivity;
        api = WXAPIFactory.createWXAPI(mActivity, null);
        // Handler(this) binds to the looper of the constructing thread and sends each message to
        // handleMessage.
        mHandler = new Handler(this);

    }

    /**
     * 调起支付宝 、微信 或者 JYF支付
     *
     * 支付宝的回调结果在handleMessage中处理

     * @param chargeJson
     */
    public void doPay(String chargeJson) {
        try {
            // Example input: {"data":{"payChannelId":"Alipay","credential":"{\"sign\":\"...\"}"}};
            // credential is a string, so it is parsed a second time below.
            JSONObject json = new JSONObject(chargeJson);
            JSONObject dataJson = json.getJSONObject("data");
            String payChannelId = dataJson.getString("payChannelId");
            String credentialStr = dataJson.getString("credential");
            JSONObject credentialJson = new JSONObject(credentialStr);
            //微信支付或者支付宝
            switch (payChannelId){
                case "WeChat": //微信
                    doWXPay(credentialJson);
                    break;
                case "JYF": //url地址+请求参数
                    String JYFPayUrl = credentialJson.getString("codeUrl");
                    String prePayId = credentialJson.getString("prePayId");
                    Intent intent = new Intent(mActivity, JsPayActivity.class);
                    intent.putExtra("url",JYFPayUrl+"?prePayId="+prePayId);
                    if( mActivity instanceof PayResultCallBack){
                        // An Intent extra cannot carry an activity reference, so the callback is
                        // handed to JsPayActivity through its static setter before launch.
                        JsPayActivity.setmPayResultCallBack( (PayResultCallBack) mActivity);
                    }
                    mActivity.startActivity(intent);
                    break;
                case "Alipay": //支付宝
                    String zfbString = credentialJson.getString("sign");
                    doZFBPay(zfbString);
                    break;
                default: //其它渠道不处理
                    break;
            }
        } catch (Exception e) {
            // Any exception here, including a missing JSON key, shows a toast and reports "-1".
            e.printStackTrace();
            T.showShort(mActivity,"调起支付失败");
            if(mActivity instanceof PayResultCallBack){
                ((PayResultCallBack) mActivity).payResult("-1");
            }
        }
    }



    /**
     * 调起微信支付
     * @param credentialJson json对象 wx参数
     */
    public void doWXPay(JSONObject credentialJson){
        try {
            final PayReq req = new PayReq();
            String appId = credentialJson.getString("appId");
            req.appId = appId;
            req.partnerId = credentialJson.getString("mchId");
            req.prepayId = credentialJson.getString("prePayId");
            req.nonceStr = credentialJson.getString("nonceStr");
            req.timeStamp = credentialJson.getString("timestamp");
            req.packageValue = credentialJson.getString("nativePackage");
            req.sign =credentialJson.getString("sign");
            req.extData = "app data"; // optional
            // 微信客户端支持支付的最低API版本
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            if(isPaySupported) {
                // The app is registered with the order's own appId just before the request is
                // sent.
                api.registerApp(appId);
                api.sendReq(req);
            }else {
                T.showShort(mActivity,"微信版本不支持");
                if(mActivity instanceof PayResultCallBack){
                    ((PayResultCallBack) mActivity).payResult("-2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(mActivity,"调起微信支付失败");
            if(mActivity instanceof PayResultCallBack){
                ((PayResultCallBack) mActivity).payResult("-1");
            }
        }
    }


    /**
     * 支付宝支付业务
     *
     * @param payInfo 完整的符合支付宝参数规范的订单信息
     */
    public void doZFBPay(final String payInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its second argument
        // asks Alipay to show a loading indicator.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes back through mHandler, so handleMessage runs on the thread
                // that created this helper.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 处理支付宝支付结果
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only SDK_PAY_FLAG messages are handled, with msg.obj holding the map returned by payV2.
        L.d(getClass(),"支付宝支付回调结果:msg.what="+msg.what);
        switch (msg.what)
        {
            case SDK_PAY_FLAG:
            {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResultStatus();
                L.d(getClass(),"支付宝支付回调结果:payResult.getResultStatus()="+resultInfo);
                String resultStatus = "-1";
                // "9000" maps to "0", "6001" to "-2", and anything else, null included, to "-1".
                if (TextUtils.equals(resultInfo, "9000"))
                {
                    resultStatus = "0";
                }
                else if( TextUtils.equals(resultInfo, "6001"))  //用户中途取消
                {
                    resultStatus = "-2";
                }
                else{
                    resultStatus = "-1";
                }
                if(mActivity instanceof PayResultCallBack){
                    ((PayResultCallBack) mActivity).payResult(resultStatus);
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

}
