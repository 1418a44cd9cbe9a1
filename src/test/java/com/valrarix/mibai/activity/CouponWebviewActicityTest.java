/*
 * Opens the member's coupon page and checks that the page at the WebView's last loaded URL,
 * fetched again through get, names the seeded coupon.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.RidingPriceActivityTest.get;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** E11: my coupons, the member's own page. */
public class CouponWebviewActicityTest extends AppTestBase {

    @Test
    public void showsTheMembersCoupons() throws Exception {
        signIn("13711000041");
        CouponWebviewActicity a = Robolectric.setupActivity(CouponWebviewActicity.class);
        WebView web = a.findViewById(R.id.webview);
        // Robolectric's WebView renders nothing, so the page body is fetched separately from the
        // recorded URL.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("新用户骑行券"));
    }
}
