/* Stand-in for the Baidu map SDK's BaiduMapNavigation (outside code not served here): hands a route to a map app by intent. */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/** Opens driving navigation in an installed map app. */
public class BaiduMapNavigation {
    /**
     * Starts ACTION_VIEW (with FLAG_ACTIVITY_NEW_TASK) on
     * baidumap://map/direction?origin=latlng:LAT,LNG|name:NAME&destination=latlng:LAT,LNG|name:NAME&mode=driving
     * (names URL-encoded, "|name:..." left out when the name is null).
     *
     * @throws BaiduMapAppNotSupportNaviException when no installed activity answers the intent
     */
    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + point(option.getStartPoint(), option.getStartName())
                + "&destination=" + point(option.getEndPoint(), option.getEndName()) + "&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            throw new BaiduMapAppNotSupportNaviException("no map app can navigate");
        }
        context.startActivity(intent);
    }

    private static String point(LatLng p, String name) {
        return "latlng:" + p.latitude + "," + p.longitude + (name == null ? "" : "|name:" + Uri.encode(name));
    }
}
