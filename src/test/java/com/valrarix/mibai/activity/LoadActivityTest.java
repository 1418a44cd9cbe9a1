/*
 * Runs the splash screen under Robolectric against the stub server and checks when it hands over
 * to the map screen. Each test builds the activity, waits for the ad pager to fill from the
 * server's reply, then moves the main looper's clock forward. The clock decides whether the
 * count-down has run out and started MainActivity. One test follows the ad's link page: it
 * captures the for-result intent, runs that page from it, returns its result and resumes the
 * splash. Another replaces the ad reply first with a body that is not JSON and then with an ad
 * whose link is empty.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Splash jobs A1-A3: the ads from the server, the count-down, skipping, and an ad's link page; faulty ad replies. */
public class LoadActivityTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume. The ads come from the server
     * after that, so the helper returns only once the pager has an adapter and at least one page
     * view.
     */
    private LoadActivity splashWithAds() throws Exception {
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ViewPager ads = splash.findViewById(R.id.guidePagers);
        waitUntil(() -> ads.getAdapter() != null && ads.getChildCount() > 0);
        return splash;
    }

    private static void assertOpensMain(LoadActivity splash) {
        // Pops the first started intent. If nothing was started, next is null and getComponent()
        // throws, which fails the test.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adsShowThenCountDownOpensMap() throws Exception {
        LoadActivity splash = splashWithAds();
        // The test expects the default stub reply to carry exactly one ad.
        assertEquals(1, ((ViewPager) splash.findViewById(R.id.guidePagers)).getAdapter().getCount());
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(skip.getText().toString().startsWith("跳转("));
        // Before the clock moves, no screen may have been started.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Running the main looper five seconds ahead executes the delayed count-down steps, after
        // which the map must be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertOpensMain(splash);
    }

    @Test
    public void skipOpensMap() throws Exception {
        LoadActivity splash = splashWithAds();
        splash.findViewById(R.id.tv_skip).performClick();
        assertOpensMain(splash);
    }

    @Test
    public void adPageHoldsTheCountDownAndBackResumesIt() throws Exception {
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
        LoadActivity splash = controller.get();
        ViewPager ads = splash.findViewById(R.id.guidePagers);
        waitUntil(() -> ads.getAdapter() != null && ads.getChildCount() > 0);
        ads.getChildAt(0).performClick();
        // Robolectric keeps started intents and for-result intents in separate queues, so this
        // same start is popped from each queue once.
        ShadowActivity.IntentForResult opened = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LoadWebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The same code, 101, comes back later as the link page's result code.
        assertEquals(101, opened.requestCode);
        // Pausing and stopping the splash reproduces what a real launch of the link page would do
        // to it.
        controller.pause().stop();

        LoadWebViewActivity page = Robolectric.buildActivity(LoadWebViewActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.baseUrl() + "/h5/ad.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("文明骑行，规范停车", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Ten seconds is well past the five-second count-down, so nothing being started shows the
        // count-down is held while the splash is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
        page.findViewById(R.id.back).performClick();
        assertEquals(101, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // The result goes to the splash before its lifecycle is restarted, in the order a real
        // return from the page would follow.
        shadowOf(splash).receiveResult(opened.intent, 101, null);
        controller.restart().start().resume();
        // One second after resuming the map must not be open yet; four more seconds make it open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertOpensMain(splash);
    }

    @Test
    public void aBrokenAdReplyAndAnAdWithoutLinkStillReachTheMap() throws Exception {
        // A reply that cannot be parsed as JSON.
        server.replies.put(Url.ADV, "<html>502 Bad Gateway</html>");
        LoadActivity broken = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // No ads ever appear here, so the test waits for any started intent instead. peek leaves
        // the intent queued for assertOpensMain to pop.
        waitUntil(() -> shadowOf(broken).peekNextStartedActivity() != null);
        assertOpensMain(broken);

        // One ad with run_time 3 and an empty link_url.
        server.replies.put(Url.ADV, "{\"status\":\"1000\",\"run_time\":3,\"data\":[{\"picture\":\""
                + server.baseUrl() + "/img/a.png\",\"title\":\"活动\",\"link_url\":\"\"}]}");
        LoadActivity splash = splashWithAds();
        ((ViewPager) splash.findViewById(R.id.guidePagers)).getChildAt(0).performClick();
        // Tapping an ad with no link starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Five seconds covers the three-second run_time from this reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertOpensMain(splash);
    }
}
