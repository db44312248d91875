/* Stand-in for the Baidu map SDK's MapStatusUpdateFactory (outside code not served here): makes map moves. */
package com.baidu.mapapi.map;

/** Makes MapStatusUpdates. */
public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
