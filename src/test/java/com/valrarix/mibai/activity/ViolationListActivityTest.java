/*
 * Checks the violation list and what opens from it. A fresh member is given one fine, and the list
 * must show it as a single unhandled row with title, state, bike number and amount. Tapping the
 * row must start ViolationDetailsActivity with the violation id, which then shows the loaded
 * details with both actions visible and no reply. Its order link must start OrderDetailActivity
 * with the ride's order id.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs I1 (the member's violations) and I2 (a violation's details, and its ride). */
public class ViolationListActivityTest extends AppTestBase {

    /**
     * Assumes the view is a TextView; a view of any other type fails the cast.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void rowOpensDetailsOfAnUnhandledViolation() throws Exception {
        // Element 0 is the ride's order id and element 1 the violation id; the test checks both
        // against started Intents.
        int[] fine = server.fine(signIn("13900000301"));
        ViolationListActivity activity = Robolectric.buildActivity(ViolationListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.violation_list);
        // The list loads asynchronously; one row means the new member's only violation arrived.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Builds row 0 straight from the adapter, so it needs no layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("未在站点内还车", text(row.findViewById(R.id.violation_title)));
        assertEquals("未处理", text(row.findViewById(R.id.violation_state)));
        assertEquals("车辆编号：100005", text(row.findViewById(R.id.violation_number)));
        assertEquals("2.00元", text(row.findViewById(R.id.violation_money)));

        // Position 0 with id 0 is passed, as the list would for its first row.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(String.valueOf(fine[1]), next.getStringExtra("violation_id"));
        ViolationDetailsActivity details = Robolectric.buildActivity(ViolationDetailsActivity.class, next).setup().get();
        // The bike number filling in shows the details request has answered.
        waitUntil(() -> "100005".equals(text(details.findViewById(R.id.mission_number))));
        assertEquals("未在站点内还车", text(details.findViewById(R.id.violation_type)));
        assertEquals("2.00", text(details.findViewById(R.id.violation_money)));
        // Both actions, the appeal and the payment, are visible while the violation is unhandled.
        assertEquals(View.VISIBLE, details.findViewById(R.id.click_illegal_handling).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.click_fines).getVisibility());
        // The reply section is hidden because the violation has no reply.
        assertEquals(View.GONE, details.findViewById(R.id.reply_layout).getVisibility());

        details.findViewById(R.id.check_order_details).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The ride link carries the order id from the same fine.
        assertEquals(String.valueOf(fine[0]), order.getStringExtra("order_id"));
    }
}
