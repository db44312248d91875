/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory (outside code not served here): makes icons. */
package com.baidu.mapapi.map;

/** Makes BitmapDescriptors. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
