/*
 * Runs the recharge screen through its payment paths with Robolectric. click and text come from
 * RidingPriceActivityTest, where click also idles the main looper, so work the click posted is
 * done before each assertion.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.RidingPriceActivityTest.click;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E6: recharge the wallet. */
public class RechargeActivityTest extends AppTestBase {

    @Test
    public void rechargeByUnionPayStaysUnpaidUntilThePaymentAppSaysPaid() throws Exception {
        signIn("13711000020");
        RechargeActivity a = Robolectric.setupActivity(RechargeActivity.class);
        click(a, R.id.click_fifty);
        assertEquals("50", text(a, R.id.editText));
        click(a, R.id.click_cloud);
        click(a, R.id.click_pay);
        // The UnionPay step answers cancelled, so the screen must stay open until a paid answer
        // arrives.
        waitUntil(() -> "用户取消了云闪付支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // The UnionPay app's paid answer, as its SDK hands it back.
        a.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // Only the paid result shows the success toast and finishes the screen.
        assertEquals("云闪付支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherAmountRejectsALeadingZeroAndAnAmountDeletedAgain() throws Exception {
        signIn("13711000021");
        RechargeActivity a = Robolectric.setupActivity(RechargeActivity.class);
        click(a, R.id.click_other);
        EditText amount = a.findViewById(R.id.editText);
        amount.setText("05");
        // Typing 05 empties the field, so an amount with a leading zero never stands.
        assertEquals("", text(a, R.id.editText));
        click(a, R.id.click_wx);
        click(a, R.id.click_pay);
        assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());

        amount.setText("25");
        amount.setText("");
        // Clears the earlier prompt, so the next assertion proves that the deleted amount raised a
        // prompt of its own.
        ShadowToast.reset();
        click(a, R.id.click_pay);
        assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderLostOnTheNetworkClosesTheDialogAndSaysSo() throws Exception {
        signIn("13711000023");
        server.dropped.add(Url.PAY);
        RechargeActivity a = Robolectric.setupActivity(RechargeActivity.class);
        for (int channel : new int[]{R.id.click_cloud, R.id.click_wx}) {
            // Reset each round, so the WeChat round cannot pass on the toast left by the UnionPay
            // round.
            ShadowToast.reset();
            click(a, channel);
            click(a, R.id.click_pay);
            // Taken right after the click, while the paying dialog is the newest one. The wait
            // then needs both the error toast and that dialog closed.
            Dialog paying = ShadowDialog.getLatestDialog();
            waitUntil(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !paying.isShowing());
        }
    }
}
