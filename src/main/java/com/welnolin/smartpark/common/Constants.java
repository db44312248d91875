/*
 * Shared string keys that JsHelper sets as intent actions (EVENT_INDOOR, EVENT_OUTSIDE) or as the
 * event name on posted JsEvents (EVENT_VISIBILITY, EVENT_RED_POINT_VISIBILITY), plus a query
 * endpoint and two int codes.
 */
package com.welnolin.smartpark.common;

public class Constants {


    /**
     * 定位
     */
    public static final String EVENT_LOCATION = "event_location_action";

    /**
     * 页面显示隐藏
     */
    public static final String EVENT_VISIBILITY = "event_visibility_action";

    public static final String EVENT_INDOOR = "event_indoor_action";
    public static final String EVENT_OUTSIDE = "event_outside_action";


    public static final String PARKING_LIST_QUERY = "https://app.parking.example/park-app/park/querypark";

    public static final String EVENT_NAVIGATION = "event_navigation_action";

    public static final String EVENT_RED_POINT_VISIBILITY = "event_red_point_visibility_action";

    public static final int SELECT_PICTURE = 0;
    public static final int SELECT_CAMERA = 1;


}
