/*
 * Robolectric tests of the partner web page screen, signed in as the seeded partner, driving its
 * WebViewClient by hand through the shadow WebView. open waits until the client is set and checks
 * the loaded URL. next stores is_partner and taps the page's button to see where it leads. request
 * builds a WebResourceRequest for the page itself or for one of its parts. The tests cover the
 * button's target, the back key stepping back inside the page, and a main-frame load error
 * switching to the error view, whose retry button reloads.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;

/** J1 the partner programme page: its button leads by is_partner; a failed load shows the error page with retry. */
public class PartnerWebViewActivityTest extends AppTestBase {

    private PartnerWebViewActivity open() throws Exception {
        signIn("13800000000");
        PartnerWebViewActivity a = Robolectric.buildActivity(PartnerWebViewActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webview);
        // The client is set during setup, and checking it first makes sure the page load below has
        // run.
        waitUntil(() -> shadowOf(web).getWebViewClient() != null);
        assertEquals("https://web.example/partner/", shadowOf(web).getLastLoadedUrl());
        return a;
    }

    private static String next(PartnerWebViewActivity a, String isPartner) {
        a.spUtils.put("is_partner", isPartner); // as the "my" screen stores it from the user info
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(R.id.coption).performClick();
        // The started intent is consumed, so the next call sees only its own tap.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonLeadsMembersToTheApplicationAndPartnersToThePlan() throws Exception {
        PartnerWebViewActivity a = open();
        // is_partner "0" leads to the cooperation application, and "1" leads to the partner plan.
        assertEquals(CooperationActivity.class.getName(), next(a, "0"));
        assertEquals(PartnerPlanActivity.class.getName(), next(a, "1"));
    }

    /** A request of the page itself (main frame) or of one of its parts. */
    private WebResourceRequest request(boolean mainFrame) {
        // The dynamic proxy implements only what the client is expected to ask: getUrl gives the
        // partner page, and any other call returns true only for isForMainFrame when mainFrame is
        // set, false otherwise.
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl")
                        ? Uri.parse("https://web.example/partner/") : mainFrame && m.getName().equals("isForMainFrame"));
    }

    @Test
    public void backKeyGoesBackInThePageBeforeLeaving() throws Exception {
        PartnerWebViewActivity a = open();
        WebView web = a.findViewById(R.id.webview);
        // The link is followed through the client, and the two history entries are pushed by hand
        // so the WebView has a page to go back to.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://web.example/partner/plan");
        shadowOf(web).pushEntryToHistory("https://web.example/partner/"); // the history the WebView keeps
        shadowOf(web).pushEntryToHistory("https://web.example/partner/plan");
        // The back key must step back once inside the page and leave the activity running.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void failedLoadShowsTheErrorPageAndRetryReloads() throws Exception {
        PartnerWebViewActivity a = open();
        WebView web = a.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View error = a.findViewById(R.id.ll_control_error);
        // an image of the page fails: the page stays
        client.onReceivedError(web, request(false), null);
        client.onPageFinished(web, "https://web.example/partner/");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        // A failed main-frame load with a host lookup error must swap the page for the error view
        // once the page finishes.
        client.onReceivedError(web, request(true), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        client.onPageFinished(web, "https://web.example/partner/");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Retry hides the error view and reloads once; the page shows again only when the reload
        // finishes.
        error.findViewById(R.id.online_error_btn_retry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageFinished(web, "https://web.example/partner/");
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
