/*
 * Shows the payment page and, when the page reports a result, passes it to the static callback and
 * finishes. With no callback set, the result is dropped but the page still closes.
 */
package jst.com.paylibrary.activity;

import jst.com.paylibrary.callback.PayResultCallBack;

/**
 * JYF 支付页面：在 H5 容器中打开支付地址，页面得到的支付结果交回发起支付的页面，然后关闭.
 */
public class JsPayActivity extends JstWebviewActivity {
    private static PayResultCallBack mPayResultCallBack;

    public static void setmPayResultCallBack(PayResultCallBack payResultCallBack) {
        mPayResultCallBack = payResultCallBack;
    }

    @Override
    public void payResult(String payResultStr) {
        if (mPayResultCallBack != null) {
            mPayResultCallBack.payResult(payResultStr);
        }
        finish();
    }
}
