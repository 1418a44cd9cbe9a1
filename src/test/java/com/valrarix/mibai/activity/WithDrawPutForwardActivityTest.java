/*
 * Covers partner withdrawals on WithDrawPutForwardActivity and the withdrawal record list. Each
 * test signs in through open, which also stores the built screen in the field a that the click,
 * wechatGrants and toldOfNetworkError helpers use. The WeChat path runs in order: amount, WeChat
 * choice, withdraw, the authorisation answer replayed into WXEntryActivity, the texted code typed
 * into the SMS dialog, and the submit. The tests cover dropped requests at the code step and at
 * the submit, the amount checks with Alipay's refusal, a full withdrawal with the records that
 * follow, and a records reply without data.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.dialog.LoadingDialog;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.VerificationCodeInput;
import com.valrarix.mibai.wxapi.WXEntryActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10 withdraw to Alipay (authorisation answers unauthorised), J11 withdraw to WeChat (L10 its login answer), J12 the records. */
public class WithDrawPutForwardActivityTest extends AppTestBase {

    /**
     * Replaced on each open() call; helpers act on whichever screen was opened last.
     */
    private WithDrawPutForwardActivity a;

    /** The partner's balance as the screen shows it once loaded. */
    private String open() throws Exception {
        signIn("13800000000");
        a = Robolectric.buildActivity(WithDrawPutForwardActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.show_balance);
        // Also waits for the stored mobile number, because the SMS code step needs it after
        // authorisation.
        waitUntil(() -> balance.getText().length() > 0 && !a.spUtils.getString("mobiles").isEmpty());
        return balance.getText().toString();
    }

    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(id).performClick();
    }

    /** WeChat answers the SendAuth.Req as its SDK does, to wxapi.WXEntryActivity. */
    private void wechatGrants() {
        // errCode 0 marks the authorisation as granted, with a code and state as the SDK would
        // return them.
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = 0;
        granted.code = "wx-auth-code";
        granted.state = "wx_login_duzun";
        Bundle bundle = new Bundle();
        granted.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = a.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + Constant.WXAppID;
        MMessageActV2.send(a, args);
        // The SDK's send starts an activity; the test takes that Intent and checks it targets
        // WXEntryActivity before replaying it.
        Intent fromWx = shadowOf(a).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWx.getComponent().getClassName());
        // Adds the token extra that the SDK's receiving side expects on Intents from WeChat.
        fromWx.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, fromWx).setup();
    }

    /** Types the texted code into the SMS dialog that shows the amount of 1. */
    private void enterCode() {
        Dialog smsDialog = ShadowDialog.getLatestDialog();
        // The dialog repeats the typed amount of 1.
        assertEquals("1", ((TextView) smsDialog.findViewById(R.id.show_money)).getText().toString());
        VerificationCodeInput input = smsDialog.findViewById(R.id.verificationCodeInput);
        // Takes the last code the server sent, one digit per box.
        String code = server.lastCode();
        // The loop fills six boxes, so the code must be at least six characters long.
        for (int i = 0; i < 6; i++) {
            ((EditText) input.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** Waits for the loading dialog to close on a network failure the user is told of. */
    private void toldOfNetworkError() throws Exception {
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog must be the loading dialog, captured before the failed reply dismisses
        // it.
        assertTrue(loading instanceof LoadingDialog);
        waitUntil(() -> !loading.isShowing() && a.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast so a later wait cannot be satisfied by this one.
        ShadowToast.reset();
    }

    @Test
    public void wechatRequestsFailingOnTheNetworkAreTold() throws Exception {
        open();
        ((EditText) a.findViewById(R.id.with_moneys)).setText("1");
        click(R.id.click_wx);
        // The grant is followed by the code request, which is dropped first.
        server.dropped.add(Url.GETCODE);
        click(R.id.withdraw);
        wechatGrants();
        toldOfNetworkError();
        server.dropped.clear();
        // With the code request back, only the final submit fails.
        server.dropped.add(Url.WITHDRAWSUBMIT);
        click(R.id.withdraw);
        wechatGrants();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.verificationCodeInput) != null);
        enterCode();
        toldOfNetworkError();
        // Neither failure finishes the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void amountIsCheckedAndAlipayAnswersUnauthorised() throws Exception {
        open();
        click(R.id.withdraw);
        // An empty amount is refused first.
        assertEquals(a.getString(R.string.please_enter_the_withdrawal_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.with_moneys)).setText("0.5");
        click(R.id.withdraw);
        // An amount of 0.5 is refused with the zero-balance toast.
        assertEquals(a.getString(R.string.balance_cannot_be_zero), ShadowToast.getTextOfLatestToast());
        // all_withdraw fills the full balance, so Alipay is tried with a valid amount.
        click(R.id.all_withdraw);
        click(R.id.click_zfb);
        click(R.id.withdraw);
        waitUntil(() -> "未授权：无法使用支付宝".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatAuthorisationAndSmsCodeWithdraw() throws Exception {
        float before = Float.parseFloat(open());
        ((EditText) a.findViewById(R.id.with_moneys)).setText("1");
        click(R.id.click_wx);
        click(R.id.withdraw);
        // The code before the grant, for telling a new one apart.
        String earlier = server.lastCode();
        wechatGrants();

        // Waits until the server has sent a code other than the earlier one and the SMS dialog is
        // showing.
        waitUntil(() -> server.lastCode() != earlier && ShadowDialog.getLatestDialog().findViewById(R.id.verificationCodeInput) != null);
        enterCode();
        waitUntil(a::isFinishing);
        assertEquals("提现申请已提交，请等待到账", ShadowToast.getTextOfLatestToast());
        // open() signs in again and reloads the balance, which must fall by exactly 1, for example
        // from 10.00 to 9.00.
        assertEquals(before - 1, Float.parseFloat(open()), 0.001);

        // J12: the records by day, today's withdrawal and the seeded one of yesterday each in its own group
        click(R.id.right_img);
        WithDrawRecordListActivity records = Robolectric.buildActivity(WithDrawRecordListActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView days = records.findViewById(R.id.listview);
        // Two day groups: today's new withdrawal and the server's seeded one from yesterday.
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
        for (int d = 0; d < 2; d++) {
            ListView rows = days.getAdapter().getView(d, null, days).findViewById(R.id.income_list);
            assertEquals(1, rows.getAdapter().getCount());
            View row = rows.getAdapter().getView(0, null, rows);
            // Group 0 is today with +1.00, group 1 yesterday with +3.00, one row each.
            assertEquals(d == 0 ? "+1.00" : "+3.00", ((TextView) row.findViewById(R.id.money)).getText().toString());
        }
    }

    @Test
    public void recordsAnsweredWithoutDataShowNoRows() throws Exception {
        signIn("13800000000");
        // Gives the records request a success reply with no data field.
        server.replies.put(Url.WITHDRAWLIST, "{\"status\":\"1000\",\"message\":\"获取成功\"}");
        WithDrawRecordListActivity records = Robolectric.buildActivity(WithDrawRecordListActivity.class).setup().get();
        // Waits for the server's replies before the list is checked.
        answered();
        ListView days = records.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, days.getVisibility());
        // The list stays visible with an empty adapter instead of failing on the missing data.
        assertEquals(0, days.getAdapter().getCount());
    }
}
