/*
 * Covers the violation details screen: paying a fine by UnionPay, refreshing on an event, and
 * appealing. The open helper starts ViolationDetailsActivity for an id and waits for the fine to
 * load. The pay test checks the sheet's amount and that the screen stays open after UnionPay's
 * answer. The refresh test replaces the server's reply with a picture-less one and posts
 * violatonInfoChanged. The appeal test sends text and a photo from ViolationDealActivity, then
 * checks that the details screen shows the review state.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.event.violatonInfoChanged;
import com.valrarix.mibai.util.Url;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs I3 (paying a fine, which billing leaves unpaid) and I4 (appealing a violation with text and a photo). */
public class ViolationDetailsActivityTest extends AppTestBase {

    /**
     * Returns only after the fine amount is filled in, so callers can read the loaded details at
     * once.
     */
    private static ViolationDetailsActivity open(String violationId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationDetailsActivity.class).putExtra("violation_id", violationId);
        ViolationDetailsActivity activity = Robolectric.buildActivity(ViolationDetailsActivity.class, intent).setup().get();
        TextView money = activity.findViewById(R.id.violation_money);
        waitUntil(() -> money.getText().length() > 0);
        return activity;
    }

    @Test
    public void fineByUnionPayStaysUnpaid() throws Exception {
        signIn("13800000000");
        // "106" is a violation the test server already holds for this member.
        ViolationDetailsActivity activity = open("106");
        activity.findViewById(R.id.click_fines).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The pay sheet shows that violation's fine of 2.00.
        assertEquals("2.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());
        sheet.findViewById(R.id.click_cloud).performClick();
        sheet.findViewById(R.id.pay).performClick();
        // Waits for the toast UnionPay's result produces; the fine stays unpaid, so the screen is
        // not closed.
        waitUntil(() -> "用户取消了云闪付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refreshWithoutPicturesShowsTheNewDetails() throws Exception {
        signIn("13800000000");
        ViolationDetailsActivity activity = open("106");
        ViewPager pager = activity.findViewById(R.id.image_pager);
        // One pager child is the picture of the first reply; the new reply below has no pictures
        // field.
        waitUntil(() -> pager.getChildCount() == 1);
        // Later details requests get this reply: money 5.00, state 0, and no pictures.
        server.replies.put(Url.VIOLATIONINFO, "{\"status\":\"1000\",\"data\":{\"money\":\"5.00\",\"state\":0}}");
        EventBus.getDefault().post(new violatonInfoChanged()); // as ViolationDealActivity does after an appeal
        pager.requestLayout();
        TextView money = activity.findViewById(R.id.violation_money);
        // Polls until the refresh reply is shown.
        waitUntil(() -> "5.00".equals(money.getText().toString()));
    }

    @Test
    public void appealWithPhotoPutsViolationUnderReview() throws Exception {
        // Element 1 of fine's array is the violation id, given a fresh member so the violation is
        // unhandled.
        String violationId = String.valueOf(server.fine(signIn("13900000401"))[1]);
        ViolationDetailsActivity details = open(violationId);
        details.findViewById(R.id.click_illegal_handling).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        ViolationDealActivity deal = Robolectric.buildActivity(ViolationDealActivity.class, intent).setup().get();
        deal.findViewById(R.id.send).performClick();
        // An empty appeal is refused with the third prompt before anything is sent.
        assertEquals(deal.getString(R.string.tourble_title3), ShadowToast.getTextOfLatestToast());

        ((EditText) deal.findViewById(R.id.input)).setText("我停在站点旁边，定位有偏差");
        FeedBackActivityTest.pickPhoto(deal.findViewById(R.id.nine));
        deal.findViewById(R.id.send).performClick();
        waitUntil(deal::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        TextView handling = details.findViewById(R.id.click_illegal_handling);
        // The details screen updates on its own after the appeal; the event the deal screen posts
        // makes it reload.
        waitUntil(() -> details.getString(R.string.reviewing).equals(handling.getText().toString()));
        // Under review, the appeal button shows the reviewing text and is disabled.
        assertFalse(handling.isEnabled());
        // The pay button is hidden, and the explanation shows the details text.
        assertEquals(View.GONE, details.findViewById(R.id.click_fines).getVisibility());
        assertEquals(details.getString(R.string.violation_details_txt), ((TextView) details.findViewById(R.id.explain)).getText().toString());
    }
}
