/* Stand-in for the Baidu map SDK's MapStatusUpdate (outside code not served here): a requested map move. */
package com.baidu.mapapi.map;

/** A move to a given MapStatus. */
public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
