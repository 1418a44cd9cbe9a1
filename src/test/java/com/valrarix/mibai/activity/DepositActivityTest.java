/*
 * Covers three deposit-screen cases. A WeChat payment reaches the not-installed toast, and a paid
 * answer fed through WXPayEntryActivity closes the screen. An expired token sends the member to
 * login with the saved member id cleared. An offers reply without data shows the empty view.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.RidingPriceActivityTest.next;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E9: pay the deposit (WeChat unpaid, then its paid answer through E14's DepositPay). */
public class DepositActivityTest extends AppTestBase {

    /**
     * Every test opens the screen with the isDespoitBack extra set to "1".
     */
    private static DepositActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra("isDespoitBack", "1");
        return Robolectric.buildActivity(DepositActivity.class, i).setup().get();
    }

    @Test
    public void paysTheDepositByWeChat() throws Exception {
        StubServer.User u = signIn("13711000030");
        post(Url.WITH_DRAWS, "{\"member_id\":\"" + u.memberId + "\",\"setting_id\":\"2\"}"); // no deposit held
        DepositActivity a = open();
        ListView rows = a.findViewById(R.id.listview);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("押金", ((TextView) row.findViewById(R.id.name)).getText().toString());
        rows.performItemClick(row, 0, 0);
        // Read with no wait: the test relies on the item click opening the pay sheet at once.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("99.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());
        sheet.findViewById(R.id.click_wx).performClick();
        sheet.findViewById(R.id.pay).performClick();
        // With no WeChat app in Robolectric's package manager, the payment stops at this toast.
        waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.extData = "DepositPay";
        // errCode 0 with extData DepositPay makes WXPayEntryActivity post DepositEnd, which the
        // still-open deposit screen answers by finishing.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        assertTrue(a.isFinishing());
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        signIn("13711000031");
        // Replaces the valid token so the screen's first request is answered as an expired
        // session.
        SharedUtil.setToken("expired");
        DepositActivity a = open();
        waitUntil(() -> LoginActivity.class.getName().equals(next(a)));
        // Going to login also clears member_id, read back as empty from the screen's own prefs.
        assertEquals("", a.spUtils.getString("member_id"));
    }

    @Test
    public void offersReplyWithoutDataShowsTheEmptyView() throws Exception {
        signIn("13711000032");
        // A status 1000 reply with no data key is the case under test; the screen must fall back
        // to its empty view.
        server.replies.put(Url.COUPON, "{\"status\":\"1000\"}");
        DepositActivity a = open();
        waitUntil(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }
}
