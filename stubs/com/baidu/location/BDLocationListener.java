/* Stand-in for the Baidu location SDK's BDLocationListener (outside code not served here): fix callbacks. */
package com.baidu.location;

/** Receives fixes on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
