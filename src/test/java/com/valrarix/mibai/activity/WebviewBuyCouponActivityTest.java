/*
 * Checks buying a coupon from WebviewBuyCouponActivity. It waits for the web page to load, fetches
 * that page's HTML, and feeds the first link to the WebView's client as a user tap. The screen
 * must then show the buy button and change its title. Buying opens a pay sheet for 5.00. WeChat's
 * paid answer, handed straight to WXPayEntryActivity's onResp with the CouponPay tag, finishes the
 * screen.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.RidingPriceActivityTest.click;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.get;
import static com.valrarix.mibai.activity.RidingPriceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** E10: buy a coupon from the activity page (WeChat unpaid, then its paid answer through E14's CouponPay). */
public class WebviewBuyCouponActivityTest extends AppTestBase {

    @Test
    public void buysACouponFromTheActivityPage() throws Exception {
        signIn("13711000040");
        WebviewBuyCouponActivity a = Robolectric.setupActivity(WebviewBuyCouponActivity.class);
        WebView web = a.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing, so the test waits only for a URL to be recorded.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Fetches the loaded URL's body through the shared get helper and takes the first quoted
        // href.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(link.find());
        // The user taps the coupon's link in the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buy_coupon_btn).getVisibility());
        assertEquals("卡券详情", text(a, R.id.title));

        // The shared click helper is used for the buy button.
        click(a, R.id.buy_coupon_btn);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The pay sheet shows the coupon price of 5.00.
        assertEquals("5.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());
        sheet.findViewById(R.id.click_wx).performClick();
        sheet.findViewById(R.id.pay).performClick();
        // Without WeChat installed, payment stops at this toast, so the paid answer is supplied
        // below.
        waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.extData = "CouponPay";
        // Calls onResp directly instead of sending through the SDK's channel. The extData tag
        // decides that this answer closes the coupon screen.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        assertTrue(a.isFinishing());
    }
}
