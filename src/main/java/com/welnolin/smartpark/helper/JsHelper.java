/*
 * Serves as a DCloud plugin that web pages call through PluginTestFunction, passing a callback ID
 * and a JSON command whose "type" picks the action. Some types answer at once through
 * JSUtil.execCallback (location, navigation, distance); others start an Activity or post a JsEvent
 * on the EventBus and send no answer here. For those deferred types the calling webview and
 * callback ID are saved in static fields, exposed by static getters, so code that finishes the
 * work later can call back. setContext has to be given the application before any type that uses
 * mContext runs.
 */
package com.welnolin.smartpark.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.welnolin.smartpark.activity.ImagePickerActivity;
import com.welnolin.smartpark.activity.ParkingShowActivity;
import com.welnolin.smartpark.activity.PaymentActivity;
import com.welnolin.smartpark.activity.SearchParkingActivity;
import com.welnolin.smartpark.activity.SignPayActivity;
import com.welnolin.smartpark.base.GlobalApplication;
import com.welnolin.smartpark.bean.JsEvent;
import com.welnolin.smartpark.bean.LocationInfo;
import com.welnolin.smartpark.common.Constants;
import com.welnolin.smartpark.util.JsonUtils;
import com.welnolin.smartpark.util.L;
import com.welnolin.smartpark.util.MapUtils;
import com.welnolin.smartpark.util.T;

import de.greenrobot.event.EventBus;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsHelper extends StandardFeature {
    /**
     * Used to read the cached location and to start activities; FLAG_ACTIVITY_NEW_TASK is added on
     * each start because this context is not an Activity.
     */
    private static GlobalApplication mContext;
    /**
     * mWebview is replaced only by types 3, 4, 13 and 14, while mCallBackID is replaced on every
     * call, so the two getters can return values from different calls.
     */
    private static IWebview mWebview;
    private static String mCallBackID;
    /**
     * Saved only by type 5; type 7 posts the same visibility event without updating these.
     */
    private static IWebview lanuchWebview;
    private static String lanuchCallBackID;

    /**
     * Saved by type 8 before PaymentActivity starts and kept until the next type 8 call.
     */
    private static IWebview paymentWebview;
    private static String paymentCallBackID;

    /**
     * Saved by types 10 and 11 before ImagePickerActivity starts.
     */
    private static IWebview imagePickerWebview;
    private static String imagePickerCallBackID;

    public static void setContext(GlobalApplication context) {
        mContext = context;
    }

    public static IWebview getpWebview() {
        return mWebview;
    }

    public static String getmCallBackID() {
        return mCallBackID;
    }

    public static IWebview getLanuchWebview() {
        return lanuchWebview;
    }

    public static String getLanuchCallBackID() {
        return lanuchCallBackID;
    }

    public static IWebview getPaymentWebview() {
        return paymentWebview;
    }

    public static String getPaymentCallBackID() {
        return paymentCallBackID;
    }

    public static IWebview getImagePickerWebview() {
        return imagePickerWebview;
    }

    public static String getImagePickerCallBackID() {
        return imagePickerCallBackID;
    }

    /**
     * Nothing to set up: all state lives in static fields shared by every instance.
     */
    @Override
    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
    }

    /**
     * array[0] is the callback ID and array[1] is a JSON string holding an int "type" plus
     * case-specific fields. A missing or malformed field throws JSONException, which is logged and
     * answered with [false] and ERROR, as a failed navigation is. An unknown type sends no callback.
     */
    public void PluginTestFunction(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        mCallBackID = callBackID;
        L.e("TAG", "JsHelper.pWebview:" + pWebview + "      JsHelper.callBackID:" + callBackID);

        L.e("TAG", "array.optString(1):" + array.optString(1));
        String msg = array.optString(1);
        try {
            JSONObject objType = new JSONObject(msg);
            // getInt throws JSONException if "type" is missing or not numeric, sending control
            // straight to the catch at the end.
            int type = objType.getInt("type");
            L.e("TAG", "objType.getInt()  type:" + type);
            switch (type) {
                case 1://定位
                    // Reports the last location held by the application rather than requesting a
                    // fresh fix; the LocationInfo is turned into a JSON string and sent as the
                    // single element of the callback array.
                    JSONArray arrayLocation = new JSONArray();
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setType(1);
                    LocationInfo.Data data = locationInfo.new Data();
                    data.setLatitude(mContext.getLocationLatitude());
                    data.setLongitude(mContext.getLocationLongtitude());
                    data.setAddress(mContext.getLocationAddress());
                    locationInfo.setData(data);
                    String locationArr = JsonUtils.toJson(locationInfo);
                    L.e("TAG", "locationInfo.toString():" + locationArr);
                    arrayLocation.put(locationArr);
                    JSUtil.execCallback(pWebview, callBackID, arrayLocation, JSUtil.OK, false);
                    break;
                case 2://导航
                    // The string form of data is fetched only for logging; getJSONObject then
                    // reads the same key as an object and throws if data was sent as a plain
                    // string.
                    String strCallbackData = objType.getString("data");
                    L.e("TAG", "objType.getString(\"data\"):" + strCallbackData);
                    JSONArray callbackArray = new JSONArray();
                    JSONObject objData = objType.getJSONObject("data");
                    JSONObject objStart = objData.getJSONObject("start");
                    JSONObject objEnd = objData.getJSONObject("end");

                    NaviParaOption naviParaOption = new NaviParaOption();
                    naviParaOption.startPoint(new LatLng(objStart.getDouble("latitude"), objStart.getDouble("longitude")));
                    naviParaOption.startName(objStart.getString("address"));
                    naviParaOption.endPoint(new LatLng(objEnd.getDouble("latitude"), objEnd.getDouble("longitude")));
                    naviParaOption.endName(objEnd.getString("address"));
                    // Only failures from opening navigation are caught here, while JSON errors
                    // above reach the outer catch; the app-not-supported branch answers without a
                    // toast, the general branch also shows one.
                    try {
                        BaiduMapNavigation.openBaiduMapNavi(naviParaOption, mContext);
                        callbackArray.put(true);
                        JSUtil.execCallback(pWebview, callBackID, callbackArray, JSUtil.OK, false);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                        e.printStackTrace();
                        callbackArray.put(false);
                        JSUtil.execCallback(pWebview, callBackID, callbackArray, JSUtil.ERROR, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackArray.put(false);
                        T.showShort(mContext, "创建导航失败");
                        JSUtil.execCallback(pWebview, callBackID, callbackArray, JSUtil.ERROR, false);
                    }
                    break;
                case 3://室内停车库
                    // Types 3 and 4 start the same activity and differ only in the intent action;
                    // the webview is kept for later, but no callback is sent here.
                    mWebview = pWebview;
                    Intent indoorParkingIntent = new Intent(mContext, ParkingShowActivity.class);
                    indoorParkingIntent.setAction(Constants.EVENT_INDOOR);
                    indoorParkingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(indoorParkingIntent);
                    break;
                case 4://室外停车场
                    mWebview = pWebview;
                    Intent parkingIntent = new Intent(mContext, ParkingShowActivity.class);
                    parkingIntent.setAction(Constants.EVENT_OUTSIDE);
                    parkingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(parkingIntent);
                    break;
                case 5://页面显示隐藏
                    // Kept so whatever handles the visibility event can answer this call later;
                    // type 5 sends no reply itself.
                    lanuchWebview = pWebview;
                    lanuchCallBackID = callBackID;
                    boolean showTab = objType.getBoolean("showTab");
                    JsEvent jsEvent = new JsEvent();
                    jsEvent.setEvent(Constants.EVENT_VISIBILITY);
                    jsEvent.setShowTab(showTab);
                    EventBus.getDefault().post(jsEvent);
                    break;
                case 6://小红点
                    boolean show = objType.getBoolean("show");
                    JsEvent showevent = new JsEvent();
                    showevent.setEvent(Constants.EVENT_RED_POINT_VISIBILITY);
                    showevent.setShow(show);
                    EventBus.getDefault().post(showevent);
                    break;
                // Same event as type 5 without saving the webview or callback ID, so a type 7 call
                // leaves the type 5 values in place.
                case 7:
                    JsEvent event = new JsEvent();
                    event.setEvent(Constants.EVENT_VISIBILITY);
                    event.setShowTab(objType.getBoolean("showTab"));
                    EventBus.getDefault().post(event);
                    break;
                case 8: //支付功能
                    paymentWebview = pWebview;
                    paymentCallBackID = callBackID;
                    // data is passed on as its raw JSON text under "chargeJson"; its contents are
                    // not read here.
                    String chargeJson = objType.getString("data");
                    L.e("TAG", "objType.getString(\"data\"):" + chargeJson);
                    Intent payIntent = new Intent(mContext, PaymentActivity.class);
                    payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    payIntent.putExtra("chargeJson", chargeJson);
                    mContext.startActivity(payIntent);
                    break;
                // Types 10 and 11 share one branch; the type value goes into the intent so
                // ImagePickerActivity can tell the two apart.
                case 10: //选择图片
                case 11: //相机拍照
                    imagePickerCallBackID = callBackID;
                    imagePickerWebview = pWebview;
                    Intent imagePickerIntent = new Intent(mContext, ImagePickerActivity.class);
                    imagePickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    imagePickerIntent.putExtra("type", type);
                    mContext.startActivity(imagePickerIntent);
                    break;
                case 12: //计算距离
                    strCallbackData = objType.getString("data");
                    L.e("TAG", "objType.getString(\"data\"):" + strCallbackData);
                    callbackArray = new JSONArray();
                    objData = objType.getJSONObject("data");
                    objStart = objData.getJSONObject("start");
                    objEnd = objData.getJSONObject("end");
                    LatLng startPoint = new LatLng(objStart.getDouble("latitude"), objStart.getDouble("longitude"));
                    LatLng endPoint = new LatLng(objEnd.getDouble("latitude"), objEnd.getDouble("longitude"));
                    // MapUtils returns a double, and String.valueOf turns a value such as 1523.4
                    // into "1523.4", which goes into the JsEvent's data field and is sent as a
                    // JSON string.
                    double distance = MapUtils.getLatLngDistance(startPoint, endPoint);
                    JsEvent distanceJsEvent = new JsEvent();
                    distanceJsEvent.setData(String.valueOf(distance));
                    callbackArray.put(JsonUtils.toJson(distanceJsEvent));
                    JSUtil.execCallback(pWebview, callBackID, callbackArray, JSUtil.OK, false);
                    break;
                case 13: //签约页面
                    // Only mWebview is saved here; the matching callback ID is the one stored in
                    // mCallBackID at the top of this call.
                    mWebview = pWebview;
                    L.e("TAG", "objType.getString(\"data\"):" + objType.getString("data"));
                    Intent signPayIntent = new Intent(mContext, SignPayActivity.class);
                    signPayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    signPayIntent.putExtra("url", objType.getString("data"));
                    mContext.startActivity(signPayIntent);
                    break;
                case 14: //搜索停车场
                    // Stores the webview like types 3, 4 and 13 and sends no callback from here.
                    mWebview = pWebview;
                    Intent searchIntent = new Intent(mContext, SearchParkingActivity.class);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    searchIntent.putExtra("action", "js");
                    mContext.startActivity(searchIntent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSUtil.execCallback(pWebview, callBackID, new JSONArray().put(false), JSUtil.ERROR, false);
        }
    }

}
