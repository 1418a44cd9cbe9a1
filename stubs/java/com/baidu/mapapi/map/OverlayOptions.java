// Stands in for the Baidu map SDK (com.baidu.mapapi, not served on Maven Central).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /**
     * The overlay that BaiduMap.addOverlay keeps for these options, with their values as they are now.
     */
    Overlay newOverlay() {
        return new Overlay();
    }
}
