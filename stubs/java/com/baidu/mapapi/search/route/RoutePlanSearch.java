// Stands in for the Baidu map SDK (com.baidu.mapapi, not served on Maven Central).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * There is no road network here: a walking search answers, on the main thread, with the straight
 * line from start to end, cut into three steps that each hold their start, middle and end point;
 * without both ends it answers that no route was found.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        if (option.from == null || option.from.location == null || option.to == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            LatLng a = option.from.location;
            LatLng b = option.to.location;
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                List<LatLng> wayPoints = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    double f = (2 * i + j) / 6.0;
                    wayPoints.add(new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f));
                }
                steps.add(new WalkingRouteLine.WalkingStep(wayPoints));
            }
            result.routeLines = Collections.singletonList(new WalkingRouteLine(steps));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }
}
