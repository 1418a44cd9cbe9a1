package com.valrarix.mibai.baidumap;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * 步行路线规划: setByLocation, init, setOnWalkingCallBack, then startSearch. The result goes to the
 * callback set last.
 */
public class RoutePlanning {
    private LatLng from;
    private LatLng to;
    private RoutePlanSearch search;
    private OnWalkingCallBack onWalkingCallBack;

    public void setByLocation(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public void init() {
        if (search == null) {
            search = RoutePlanSearch.newInstance();
            search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult result) {
                    if (onWalkingCallBack != null) {
                        onWalkingCallBack.onWalkingCallBack(result);
                    }
                }
            });
        }
    }

    public void setOnWalkingCallBack(OnWalkingCallBack onWalkingCallBack) {
        this.onWalkingCallBack = onWalkingCallBack;
    }

    /**
     * Both callers pass (1, -1): type 1 is the walking search, the only kind there is here, and
     * the second value is not used.
     */
    public void startSearch(int type, int index) {
        search.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(from)).to(PlanNode.withLocation(to)));
    }

    public interface OnWalkingCallBack {
        void onWalkingCallBack(WalkingRouteResult result);
    }
}
