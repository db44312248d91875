/* Stand-in for the Baidu map SDK's OverlayOptions (outside code not served here): base of overlay descriptions. */
package com.baidu.mapapi.map;

/** Describes an overlay; BaiduMap.addOverlay turns it into one. */
public abstract class OverlayOptions {
    /** Makes the overlay this describes. */
    abstract Overlay newOverlay();
}
