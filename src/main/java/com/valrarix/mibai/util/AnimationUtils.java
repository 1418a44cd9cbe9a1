/*
 * Builds a rotation from the caller's angles, pivot, duration and listener; the caller starts it
 * on a view itself.
 */
package com.valrarix.mibai.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationUtils {

    /** A rotation that keeps its end state. */
    public static RotateAnimation getRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
                                                     int pivotYType, float pivotYValue, long durationMillis,
                                                     Animation.AnimationListener listener) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(durationMillis);
        // Keeps the view at toDegrees after the end instead of letting it snap back to
        // fromDegrees.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        return animation;
    }
}
