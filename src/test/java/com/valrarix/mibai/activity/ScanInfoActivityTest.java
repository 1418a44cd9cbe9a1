/*
 * Opens ScanInfoActivity the way a scan does, then checks the bike it shows and where unlocking
 * leads. member() signs in a random mobile, verified when given a card. shown() waits until the
 * bike number appears, and unlock() clicks unlock, waits for the started screen and checks its
 * class.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The scanned (or remotely chosen) bike and its unlock (jobs.md D1, D2). */
public class ScanInfoActivityTest extends AppTestBase {
    private static final Random RANDOM = new Random();

    private static StubServer.User member(boolean verified) {
        // Same format as the riding tests: 139 followed by eight zero-padded random digits.
        StubServer.User u = signIn(String.format("139%08d", RANDOM.nextInt(100_000_000)));
        if (verified) u.card = "3301**********0001";
        return u;
    }

    /** ScanInfoActivity as CaptureActivity opens it for a scanned code. */
    private static Activity scanned(String number) throws Exception {
        // Extras as the scanner sends them, with lat and lng set to the stub server's point.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanInfoActivity.class)
                .putExtra("devicenumber", number).putExtra("isRomote", "1").putExtra("vehicle_status", "1")
                .putExtra("lat", StubServer.LAT).putExtra("lng", StubServer.LNG);
        return Robolectric.buildActivity(ScanInfoActivity.class, intent).setup().get();
    }

    private static Activity shown(String number) throws Exception {
        Activity a = scanned(number);
        // The number view fills only once the bike lookup returns, so a match marks the screen as
        // loaded.
        waitUntil(() -> number.equals(((TextView) a.findViewById(R.id.number)).getText().toString()));
        return a;
    }

    private static Intent unlock(Activity a, Class<?> next) throws Exception {
        a.findViewById(R.id.start_car).performClick();
        // Waits for a started screen, then consumes it, so a later peek won't see the same Intent
        // again.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void d1_scannedBikeShowsItsDetailsOrThatItIsUnknown() throws Exception {
        member(false);
        Activity a = shown("100002");
        assertEquals("60", ((TextView) a.findViewById(R.id.battery)).getText().toString());
        assertEquals("1.00元/30分钟", ((TextView) a.findViewById(R.id.billing)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.address)).getText().toString().startsWith("浙江省杭州市"));
        // Showing a bike also stores its area_id "1" in the config preferences.
        assertEquals("1", new SPUtils(a, Constant.cfgFileName, Context.MODE_PRIVATE).getString("area_id"));

        // An unknown code only shows the not-found toast.
        scanned("999999");
        waitUntil(() -> "未找到该车辆".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void d2_unlockStartsTheRide() throws Exception {
        StubServer.User u = member(true);
        try {
            Activity a = shown("100005");
            Intent riding = unlock(a, RidingActivity.class);
            assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
            assertEquals("59", riding.getStringExtra("vehicle_id"));
            assertEquals("100005", riding.getStringExtra("number"));
            assertEquals("1", riding.getStringExtra("isPlay"));
            assertEquals("1", riding.getStringExtra("vehicle_status"));
            assertTrue(!riding.getStringExtra("order_id").isEmpty());
            assertTrue(a.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the ride on bike 100005 is always stopped.
            Request stop = new Request.Builder().url(Url.STOP).post(RequestBody.create(MediaType.get("application/json"),
                    "{\"member_id\":\"" + u.memberId + "\",\"gps\":\"0,0\"}")).build();
            new OkHttpClient().newCall(stop).execute().close();
        }
    }

    @Test
    public void d2_refusedUnlockOpensWhatClearsTheRefusal() throws Exception {
        member(false); // not verified
        // An unverified member is sent to verification with isBackAuth "1".
        assertEquals("1", unlock(shown("100005"), AuthActivity.class).getStringExtra("isBackAuth"));

        // A verified member with deposit 0 is sent to the deposit screen with isDespoitBack "1"
        // and setting_id "2".
        member(true).deposit = 0;
        Intent deposit = unlock(shown("100005"), DepositActivity.class);
        assertEquals("1", deposit.getStringExtra("isDespoitBack"));
        assertEquals("2", deposit.getStringExtra("setting_id"));

        signIn("13800000000"); // has an unpaid violation
        unlock(shown("100005"), ViolationListActivity.class);

        // A canned error reply for unlock shows its message as a toast.
        server.replies.put(Url.UNLOCK, "{\"status\":\"1001\",\"message\":\"车辆故障，请换一辆\"}");
        shown("100005").findViewById(R.id.start_car).performClick();
        waitUntil(() -> "车辆故障，请换一辆".equals(ShadowToast.getTextOfLatestToast()));
    }
}
