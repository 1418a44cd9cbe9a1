/*
 * One Robolectric test of the trip detail screen, opened by the order id of a paid ride. It checks
 * the cost, the bike code, the three map overlays (start, end and track) and the feedback button,
 * which leads to TroubleFeedActivity with the order id as mv_id. It then replaces the detail reply
 * with one that has no track or bike fields and checks that the screen still shows the cost and
 * the feedback button.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.MyOrderActivityTest.paidRide;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.click;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** F3: a trip's detail with its track, and the feedback it offers. */
public class OrderDetailActivityTest extends AppTestBase {

    @Test
    public void showsTheTripOnTheMapAndOffersFeedback() throws Exception {
        String id = paidRide(signIn("13711000051"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", id);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        // "1.00" is the cost of a paid ride from paidRide, and its arrival shows the detail reply
        // has been applied.
        waitUntil(() -> "1.00".equals(text(a, R.id.money)));
        assertTrue(text(a, R.id.bike_code).startsWith("车辆编号：1000"));
        assertEquals(3, ((MapView) a.findViewById(R.id.map)).getMap().getOverlays().size()); // start, end, track
        assertEquals(View.VISIBLE, a.findViewById(R.id.sub_feedback).getVisibility());

        click(a, R.id.sub_feedback);
        Intent feedback = shadowOf(a).getNextStartedActivity();
        assertEquals(TroubleFeedActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback form receives the order id under the key "mv_id", not "order_id".
        assertEquals(id, feedback.getStringExtra("mv_id"));

        // From here on the stub answers the detail request with this fixed reply: only duration,
        // money and a feedback_id of 0.
        server.replies.put(Url.ORDER_DETAILS, "{\"status\":\"1000\",\"data\":{\"duration\":\"00:05:00\",\"money\":\"2.00\",\"feedback_id\":0}}");
        OrderDetailActivity noTrack = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        waitUntil(() -> "2.00".equals(text(noTrack, R.id.money)));
        // The feedback button stays visible without a track, when feedback_id is 0.
        assertEquals(View.VISIBLE, noTrack.findViewById(R.id.sub_feedback).getVisibility());
    }
}
