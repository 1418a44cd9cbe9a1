/*
 * Carries one Bitmap passed to the constructor and kept as the same object reference.
 */
package com.valrarix.mibai.event;

import android.graphics.Bitmap;

public class GetPartABitmap {

    public GetPartABitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap bitmap;
}
