/*
 * Tests the bill screen for an unpaid ride, paid by balance, coupon and each billing channel.
 * Static helpers post to the stub server, click and idle the main looper, and read the next
 * started screen; the recharge tests reuse click and text. bill() creates the unpaid order with
 * unpaidRide and opens the screen as the order list does, then waits for the coupon count so later
 * clicks act on loaded data. The billing channels answer unpaid, so each paid answer is produced
 * by the test: an onActivityResult call, the PaidPayTask shadow, or a WeChat PayResp.
 */
package com.valrarix.mibai.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** E1, E2/E3, E4 (balance and the billing channels' unpaid answers), E12, E13, E14 (orderPay), E15. */
public class RidingPriceActivityTest extends AppTestBase {
    private String orderId;

    static JSONObject post(String url, String json) throws Exception {
        Request req = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Try-with-resources closes the response once its body has been read.
        try (Response res = new OkHttpClient().newCall(req).execute()) {
            return new JSONObject(res.body().string());
        }
    }

    static String get(String url) throws Exception {
        try (Response res = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return res.body().string();
        }
    }

    /** A verified member rides a bike and returns it, as the riding screens do; the order is left unpaid. */
    static String unpaidRide(StubServer.User u) throws Exception {
        // A card makes the member verified, which unlocking requires.
        u.card = "330100000000000000";
        // Tries vehicles 55 to 59 and takes the first whose unlock returns status "1000". If all
        // five are refused, the test fails with no free bike.
        for (int bike = 55; bike < 60; bike++) {
            JSONObject r = post(Url.UNLOCK, "{\"member_id\":\"" + u.memberId + "\",\"vehicle_id\":\"" + bike + "\"}");
            if ("1000".equals(r.optString("status"))) {
                // Stopping at once returns the bike and leaves the order unpaid.
                post(Url.STOP, "{\"member_id\":\"" + u.memberId + "\"}");
                return r.getJSONObject("data").getString("order_id");
            }
        }
        throw new AssertionError("no free bike");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    static String next(Activity a) {
        // Peeks without consuming, so a later getNextStartedActivity still sees the same Intent;
        // returns null when nothing was started.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Alipay's paid answer, given by test code alone (the billing stand-in answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Makes payV2 return the paid status with no payment. A test that uses this shadow must
         * also instrument com.alipay.sdk.app.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    /** How many success screens the bill has opened. */
    private static int successScreens(Activity a) {
        int n = 0;
        // Drains the whole started-activity queue, so a success screen opened twice counts as 2.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            n += PaySuccessActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    /** The bill as MyOrderAdapter opens it for an unpaid order of a fresh member. */
    private RidingPriceActivity bill(String mobile) throws Exception {
        orderId = unpaidRide(signIn(mobile));
        // The extras match what the order list sends: bike 100001, an empty time and the order id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RidingPriceActivity.class)
                .putExtra("number", "100001").putExtra("time", "").putExtra("id", orderId);
        RidingPriceActivity a = Robolectric.buildActivity(RidingPriceActivity.class, i).setup().get();
        // "(1)" in the coupon count shows that the new member's one coupon has loaded.
        waitUntil(() -> "(1)".equals(text(a, R.id.coupon_number)));
        return a;
    }

    @Test
    public void paysTheBillFromBalanceThenReturnsToTheMap() throws Exception {
        RidingPriceActivity a = bill("13711000001");
        assertEquals("1.00", text(a, R.id.show_money));
        // A balance of 20.00 against the 1.00 fare lets the balance payment go through.
        assertEquals("(20.00)", text(a, R.id.yue_num));
        click(a, R.id.click_balance);
        click(a, R.id.pay);
        waitUntil(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent success = shadowOf(a).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // One second of looper time is enough for the success screen to start MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), next(done));
    }

    @Test
    public void choosesACouponForTheBill() throws Exception {
        RidingPriceActivity a = bill("13711000002");
        click(a, R.id.click_coupon);
        Intent pick = shadowOf(a).getNextStartedActivity();
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, pick).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so this
        // 1080x1920 pass must come before getChildAt(0).
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("新用户骑行券", ((TextView) rows.getChildAt(0).findViewById(R.id.coupon_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.click_coupen_layout).performClick();
        click(list, R.id.top_right);

        assertEquals(9, shadowOf(list).getResultCode());
        // Hands the list's result code 9 and its result Intent back to the bill, as the framework
        // would; the bill then shows the coupon's discount of 1.
        shadowOf(a).receiveResult(pick, 9, shadowOf(list).getResultIntent());
        assertEquals("-￥1", text(a, R.id.coupon_discount));
    }

    @Test
    public void couponListLoadsAfterTheScreenTurnsWhileLoading() throws Exception {
        RidingPriceActivity a = bill("13711000005");
        click(a, R.id.click_coupon);
        // The phone turns before the list comes back: the screen is destroyed, not finished, and made anew.
        ActivityController<CouponListActivity> list = Robolectric.buildActivity(CouponListActivity.class,
                shadowOf(a).getNextStartedActivity()).create().recreate();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        // The list must still fill on the recreated instance, though the first one was destroyed
        // before its load returned.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void paidByUnionPayOpensOneSuccessScreen() throws Exception {
        RidingPriceActivity a = bill("13711000006");
        // The UnionPay app's paid answer, as its SDK hands it back.
        a.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("云闪付支付成功", ShadowToast.getTextOfLatestToast());
        // Exactly one success screen is opened for one paid answer.
        assertEquals(1, successScreens(a));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paidByAlipayOpensOneSuccessScreen() throws Exception {
        RidingPriceActivity a = bill("13711000007");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers a package under Alipay's name, so the app finds Alipay installed and reaches
        // the shadowed PayTask.
        shadowOf(a.getPackageManager()).installPackage(alipay);
        click(a, R.id.click_zfb);
        click(a, R.id.pay);
        waitUntil(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, successScreens(a));
    }

    @Test
    public void billingChannelsAnswerUnpaidUntilWeChatConfirms() throws Exception {
        RidingPriceActivity a = bill("13711000003");
        click(a, R.id.click_wx);
        click(a, R.id.pay);
        // With WeChat missing, that channel only shows a toast; next, UnionPay answers cancelled
        // and Alipay answers failure.
        waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.click_cloud);
        click(a, R.id.pay);
        waitUntil(() -> "你已取消了本次订单的支付！".equals(ShadowToast.getTextOfLatestToast()));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(a.getPackageManager()).installPackage(alipay);
        click(a, R.id.click_zfb);
        click(a, R.id.pay);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.click_bank);
        click(a, R.id.pay);
        waitUntil(() -> WebViewActivity.class.getName().equals(next(a)));
        // Bank pay opens a WebView on the epay page, with the order id and the 1.00 fare in the
        // query, and the bill stays open.
        assertEquals(Url.BASE_URL + "/h5/epay.html?order_id=" + orderId + "&money=1.00",
                shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        assertFalse(a.isFinishing());

        // WeChat's paid answer, handed to its result screen as the SDK does.
        PayResp paid = new PayResp();
        // errCode 0 with extData "orderPay" is the answer that must finish the bill and open the
        // success screen.
        paid.errCode = 0;
        paid.extData = "orderPay";
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        waitUntil(a::isFinishing);
        assertEquals(PaySuccessActivity.class.getName(), next(a));
    }

    @Test
    public void reportsTroubleFromTheBill() throws Exception {
        RidingPriceActivity a = bill("13711000004");
        click(a, R.id.feedback_prized);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TroubleFeedActivity.class.getName(), i.getComponent().getClassName());
        // The feedback screen receives the order id under mv_id.
        assertEquals(orderId, i.getStringExtra("mv_id"));
    }
}
