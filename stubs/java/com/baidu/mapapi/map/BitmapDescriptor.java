// Stands in for the Baidu map SDK (com.baidu.mapapi, not served on Maven Central).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * An icon: a bitmap, or a resource id that is never decoded (nothing here draws it).
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
