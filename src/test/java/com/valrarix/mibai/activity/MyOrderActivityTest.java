/*
 * Robolectric tests of the trip list and of how a tap on a trip opens a different screen depending
 * on its state. paidRide and repliesAfter are static so that other test classes can reuse them:
 * paidRide creates a ride and pays it through the pay endpoint, and repliesAfter holds back the
 * stub server's replies until some steps have run. The list tests build row views through the
 * adapter and tap them with tap, which retries until the adapter's double-tap guard lets a tap
 * through. The paging test drops one page request to check that the page is asked for again,
 * leaves a screen before its reply arrives, and finally shows the empty view.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.RidingPriceActivityTest.post;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.unpaidRide;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** F1 my trips list, F2 opening a trip by its state (MyOrderAdapter). */
public class MyOrderActivityTest extends AppTestBase {

    /** A ride paid from the balance, as the bill screen pays it; returns its order id. */
    static String paidRide(StubServer.User u) throws Exception {
        // The ride is created unpaid and then paid in a single request that carries the member id
        // and the new order id in hand-built JSON.
        String id = unpaidRide(u);
        post(Url.PAY, "{\"member_id\":\"" + u.memberId + "\",\"payment_mode\":\"1\",\"type\":\"3\",\"ids\":\"" + id + "\"}");
        return id;
    }

    /** Runs the steps with the backend stand-in busy, so the replies to what they ask come after them; then delivers those replies. */
    static void repliesAfter(Runnable steps) throws Exception {
        // ReflectionHelpers reads the stub server's private backend field; holding that object's
        // monitor for the whole of the steps is what keeps their replies back.
        synchronized (ReflectionHelpers.<Object>getField(server, "backend")) {
            steps.run();
        }
        // This runs only after the lock is released, so the held requests can now be answered and
        // their callbacks reach the activity.
        answered();
    }

    private static Intent tap(Activity a, View row) throws Exception {
        // The adapter ignores a tap within 500 ms of the one before (NoDoubleClickUtils), so tap until one opens.
        waitUntil(() -> {
            row.findViewById(R.id.click_item_my_travel).performClick();
            // peek leaves the intent in the queue so the retry loop can stop; the line after takes
            // it out.
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void listsTripsAndOpensEachByItsState() throws Exception {
        StubServer.User u = signIn("13711000050");
        String paid = paidRide(u);
        String unpaid = unpaidRide(u);
        MyOrderActivity a = Robolectric.setupActivity(MyOrderActivity.class);
        ListView rows = a.findViewById(R.id.listView);
        // Both rides are listed once the order-list reply arrives.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        // getView with no view to reuse builds fresh rows, bound the same way as the rows on
        // screen.
        View newest = rows.getAdapter().getView(0, null, rows);
        View older = rows.getAdapter().getView(1, null, rows);
        // The unpaid ride was created second and is expected first, so the list runs newest first.
        assertEquals("待支付", status(newest));
        assertEquals("已完成", status(older));

        // An unpaid trip opens the bill with its id under "id", while a finished trip opens the
        // detail with its id under "order_id".
        Intent bill = tap(a, newest);
        assertEquals(RidingPriceActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(unpaid, bill.getStringExtra("id"));
        Intent detail = tap(a, older);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid, detail.getStringExtra("order_id"));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndALateOrEmptyReplyShowsNoTrips() throws Exception {
        StubServer.User u = signIn("13711000052");
        // Eleven rides fill a first page of ten, as the wait below shows, and leave one ride for
        // the second page.
        for (int i = 0; i < 11; i++) paidRide(u); // two pages
        MyOrderActivity a = Robolectric.setupActivity(MyOrderActivity.class);
        ListView rows = a.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter().getCount() == 10);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Listing the order-list URL in dropped makes that request fail, so loading more shows the
        // network-error toast.
        server.dropped.add(Url.ORDER_LIST);
        refresh.autoLoadMore();
        waitUntil(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        server.dropped.clear();
        refresh.autoLoadMore();
        // Reaching eleven, not ten, shows that the failed second page was asked for again rather
        // than skipped.
        waitUntil(() -> rows.getAdapter().getCount() == 11);

        ActivityController<MyOrderActivity> left = Robolectric.buildActivity(MyOrderActivity.class);
        // The screen is left and destroyed while its first list reply is still held back, so that
        // reply is delivered to a destroyed activity; the test only needs this to end without an
        // exception.
        repliesAfter(() -> {
            left.setup().get().findViewById(R.id.back).performClick();
            left.pause().stop().destroy();
        });

        // A success status with no data stands for an empty account, which must show the empty
        // view.
        server.replies.put(Url.ORDER_LIST, "{\"status\":\"1000\"}");
        MyOrderActivity empty = Robolectric.setupActivity(MyOrderActivity.class);
        waitUntil(() -> empty.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }
}
