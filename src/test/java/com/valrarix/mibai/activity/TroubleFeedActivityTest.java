/*
 * Covers a ride's trouble report and the two screens that show it afterwards. The first test sends
 * the report from TroubleFeedActivity after checking its refusals in order: text, then type. It
 * then reaches FeedBackInfoActivity through the order's details and checks the text, the one
 * ticked type, the photo and the hidden reply. The second test posts a report straight to the
 * server and opens TroubleFeedInfoActivity by the feedback id the order details return, rotating
 * the screen before the reply arrives. submit and showsReport are shared by both paths.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.util.NoDoubleClickUtils;
import com.valrarix.mibai.view.ninegride.NineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Jobs H4 (trouble report on a ride: type, text, photo), H5 (that feedback viewed from the order) and H6 (its details by id). */
public class TroubleFeedActivityTest extends AppTestBase {

    /** Taps submit, with the screen's own 500 ms double-tap guard (util.NoDoubleClickUtils) re-armed. */
    private static void submit(TroubleFeedActivity activity) throws Exception {
        // Sets the guard's static last-click time to 0 by reflection, so this tap is never taken
        // for a repeat of the previous submit.
        Field last = NoDoubleClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        waitUntil(() -> true);
        activity.findViewById(R.id.sub_feedback).performClick();
    }

    /** The details screen shows the report's text and, of the five types, only the given one ticked. */
    private static void showsReport(Activity details, String text, int type) throws Exception {
        EditText content = details.findViewById(R.id.input);
        waitUntil(() -> text.equals(content.getText().toString()));
        GridView grid = details.findViewById(R.id.grid);
        // Rows are built fresh from the grid's adapter at positions 0 to 4, so they need not be
        // laid out on screen.
        for (int i = 0; i < 5; i++) {
            CheckBox box = grid.getAdapter().getView(i, null, grid).findViewById(R.id.feed_name);
            // The box's text is the failure message. Exactly one position, the given type, may be
            // checked.
            assertEquals(box.getText().toString(), i == type, box.isChecked());
        }
    }

    @Test
    public void reportIsSentAndShowsInTheOrdersFeedback() throws Exception {
        // Element 0 of the array fine returns is used as the order id, passed here as mv_id.
        int orderId = server.fine(signIn("13900000201"))[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TroubleFeedActivity.class).putExtra("mv_id", String.valueOf(orderId));
        TroubleFeedActivity activity = Robolectric.buildActivity(TroubleFeedActivity.class, intent).setup().get();
        RecyclerView types = activity.findViewById(R.id.recyclerView);
        // Waits for the five types and for position 1's holder to be bound, since the test taps
        // that holder below.
        waitUntil(() -> types.getAdapter().getItemCount() == 5 && types.findViewHolderForAdapterPosition(1) != null);

        submit(activity);
        // With no text, submit stops at the first refusal.
        assertEquals(activity.getString(R.string.tourble_title1), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.input)).setText("刹车失灵，下坡很危险");
        submit(activity);
        // With text but no type, submit stops at the second refusal.
        assertEquals(activity.getString(R.string.tourble_title2), ShadowToast.getTextOfLatestToast());
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> ((CheckBox) types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.feed_name)).isChecked());
        // Adds one photo through the nine-grid; the feedback screen later shows exactly one
        // picture.
        FeedBackActivityTest.pickPhoto(activity.findViewById(R.id.nine));
        submit(activity);
        waitUntil(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", String.valueOf(orderId))).setup().get();
        View info = order.findViewById(R.id.sub_feedback_info);
        // The feedback button appears only once the order's reply says a report exists.
        waitUntil(() -> info.getVisibility() == View.VISIBLE);
        info.performClick();
        FeedBackInfoActivity feedback = Robolectric.buildActivity(FeedBackInfoActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        // Type 1 matches the position tapped on the report screen.
        showsReport(feedback, "刹车失灵，下坡很危险", 1);
        assertEquals(1, ((NineView) feedback.findViewById(R.id.nine)).getChildCount());
        // The reply section stays hidden while the report has no reply.
        assertEquals(View.GONE, feedback.findViewById(R.id.reply).getVisibility());
    }

    @Test
    public void reportDetailsShowItsContentAndTypes() throws Exception {
        StubServer.User u = signIn("13900000205");
        // A shared JSON prefix left open without its closing brace; each call below appends its
        // own fields and closes it.
        String order = "{\"member_id\":\"" + u.memberId + "\",\"order_id\":\"" + server.fine(u)[0] + "\"";
        // Form id 3 is posted, and showsReport below expects position 2 ticked, so form ids sit
        // one above grid positions.
        RidingPriceActivityTest.post(Url.FEEDBACKS, order + ",\"content\":\"车铃不响\",\"form_id\":[\"3\"]}");
        // The order details reply carries the new report's feedback_id, which opens the details
        // screen.
        int id = RidingPriceActivityTest.post(Url.ORDER_DETAILS, order + "}").getJSONObject("data").getInt("feedback_id");
        ActivityController<TroubleFeedInfoActivity> info = Robolectric.buildActivity(TroubleFeedInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TroubleFeedInfoActivity.class).putExtra("feedbackId", id)).create();
        // Turned before the reply came: the first screen, destroyed by then, must let that reply go.
        showsReport(info.recreate().get(), "车铃不响", 2);
    }
}
