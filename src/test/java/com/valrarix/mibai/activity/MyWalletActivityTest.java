/*
 * Robolectric tests of the wallet screen, reusing the click, next, post and text helpers from
 * RidingPriceActivityTest. wallet waits until the balance has arrived, refundFailed signs in a
 * member whose deposit refund request has been posted straight to the server, and firstAmount
 * switches history tabs and reads the first amount. The tests check the balance, deposit and
 * history tabs, refund with its timed confirmation lock and the success screen, the redirects for
 * a member without an ID card or with a refund already requested, and resubmitting a failed refund
 * with an Alipay account. The lock is tested by shortening its stored length and advancing the
 * main looper clock.
 */
package com.valrarix.mibai.activity;

import static android.os.Looper.getMainLooper;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.click;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.next;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.post;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** E5 wallet overview, E7 deposit refund (WalletDialog, RefundDespotiSuccessActivity), E8 refund resubmit. */
public class MyWalletActivityTest extends AppTestBase {

    private static MyWalletActivity wallet() throws Exception {
        MyWalletActivity a = Robolectric.setupActivity(MyWalletActivity.class);
        // An empty balance means the wallet reply has not been applied, and every test reads
        // fields it fills.
        waitUntil(() -> !text(a, R.id.balance).isEmpty());
        return a;
    }

    /** A verified member whose deposit refund the server could not send back (it waits for an Alipay account). */
    private static StubServer.User refundFailed(String mobile) throws Exception {
        StubServer.User u = signIn(mobile);
        // The withdraw request is posted directly, without the wallet screen, so the member starts
        // in the failed-refund state.
        post(Url.WITH_DRAWS, "{\"member_id\":\"" + u.memberId + "\",\"setting_id\":\"2\"}");
        return u;
    }

    /** Opens the tab and returns the amount of its first row, once that row is the one with the given remark. */
    private static String firstAmount(MyWalletActivity a, int tab, String remark) throws Exception {
        click(a, tab);
        ListView rows = a.findViewById(R.id.msg_listview);
        // The lambda can only capture effectively final locals, so a one-element array carries out
        // the row it last built.
        View[] row = new View[1];
        // Switching tabs reloads the list, and rows of the previous tab may still be shown, so the
        // wait holds until the first row's remark starts with the expected prefix.
        waitUntil(() -> rows.getAdapter().getCount() > 0 && ((TextView) (row[0] = rows.getAdapter().getView(0, null, rows))
                .findViewById(R.id.remark)).getText().toString().startsWith(remark));
        return ((TextView) row[0].findViewById(R.id.money)).getText().toString();
    }

    @Test
    public void showsBalanceDepositAndHistory() throws Exception {
        StubServer.User u = signIn("13711000010");
        MyOrderActivityTest.paidRide(u);
        refundFailed(u.mobile);
        MyWalletActivity a = wallet();
        // The expected balance is the member's balance formatted with two decimals, so a balance
        // of 19 must read "19.00".
        assertEquals(String.format("%.2f", u.balance), text(a, R.id.balance));
        // After the refund request the deposit reads zero, together with the label offering to pay
        // one.
        assertEquals("0.00元,缴纳押金", text(a, R.id.deposit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.refund_failed_layout).getVisibility());

        assertTrue(firstAmount(a, R.id.btn_consume_click, "骑行消费").startsWith("-"));
        assertEquals("+20.00元", firstAmount(a, R.id.btn_recharge_click, "余额充值"));
        assertEquals("-99.00元", firstAmount(a, R.id.btn_withdraws_click, "押金退款（原路退回失败，请填写支付宝账号）"));
    }

    @Test
    public void refundsTheDepositAfterTheConfirmLock() throws Exception {
        StubServer.User u = signIn("13711000011");
        // The ID card is set on the stub user and the member signs in again only after that, so
        // the refreshed member data carries the card.
        u.card = "330100000000000000";
        signIn(u.mobile);
        MyWalletActivity a = wallet();
        // Storing run_time as 2000 shortens the confirmation lock to two seconds, the same length
        // idleFor advances the clock by below.
        a.spUtils.put("run_time", 2000L);
        assertEquals("99.00元(可退)", text(a, R.id.deposit));
        click(a, R.id.withdraws);
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView yes = ask.findViewById(R.id.yes_dialog_ask);
        // The confirm button starts disabled, so an immediate tap cannot confirm the refund.
        assertFalse(yes.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the two seconds the countdown ends and the button shows its final label.
        assertEquals("退押金", yes.getText().toString());
        yes.performClick();
        // The refund screen starts only once the withdraw reply is handled, so the toast is
        // checked after that.
        waitUntil(() -> next(a) != null);
        assertEquals("押金退款申请已提交", ShadowToast.getTextOfLatestToast());
        Intent done = shadowOf(a).getNextStartedActivity();
        RefundDespotiSuccessActivity refund = Robolectric.buildActivity(RefundDespotiSuccessActivity.class, done).setup().get();
        // The success screen shows the same refundable deposit text the wallet showed.
        assertEquals("99.00元(可退)", text(refund, R.id.refund_money));
        click(refund, R.id.refund_finish);
        assertTrue(refund.isFinishing());
    }

    @Test
    public void refundGoesToAuthWithoutCardAndToDepositWithoutDeposit() throws Exception {
        signIn("13711000012");
        MyWalletActivity a = wallet();
        click(a, R.id.withdraws);
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        // A member without an ID card is sent to verification with isBackAuth "1", and the wallet
        // finishes.
        assertEquals("1", auth.getStringExtra("isBackAuth"));
        assertTrue(a.isFinishing());

        // This member has a card but has already asked for a refund, so a new refund leads to
        // paying the deposit, with isDespoitBack "1".
        refundFailed("13711000013").card = "330100000000000000";
        signIn("13711000013");
        MyWalletActivity b = wallet();
        click(b, R.id.withdraws);
        Intent deposit = shadowOf(b).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("1", deposit.getStringExtra("isDespoitBack"));
    }

    @Test
    public void resubmitsAFailedRefundWithAnAlipayAccount() throws Exception {
        refundFailed("13711000014");
        MyWalletActivity a = wallet();
        click(a, R.id.withdraw_failed_btn);
        WithDrawFailedSubmitActivity form = Robolectric.buildActivity(WithDrawFailedSubmitActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        click(form, R.id.refund_faild_btn);
        // The form checks the real name before the account, so each empty field gives its own
        // toast in that order.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.zfb_real_name)).setText("李四");
        click(form, R.id.refund_faild_btn);
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.zfb_account)).setText("lisi@example.com");
        click(form, R.id.refund_faild_btn);
        waitUntil(form::isFinishing);
        assertEquals("已重新提交，请等待退款到账", ShadowToast.getTextOfLatestToast());

        // The main looper clock is advanced by 500 ms so that tasks delayed by up to that time can
        // run before the wallet is checked again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the resubmit the wallet's failed-refund banner must disappear.
        waitUntil(() -> a.findViewById(R.id.refund_failed_layout).getVisibility() == View.GONE);
    }
}
