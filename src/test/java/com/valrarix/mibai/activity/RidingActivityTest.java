/*
 * Drives the riding screen against the stub server, with a ride already started by posting
 * straight to the unlock endpoint. ride() grants location permission, signs in a random verified
 * member, unlocks vehicle 59 and builds the Intent; riding() opens the screen from it and waits
 * for the fare. Each test first feeds a GPS fix through place(). endRide stops the ride after
 * every test and clears dropped endpoints, so neither a ride nor a failure carries into the next
 * test.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.Url;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The riding screen (jobs.md D3-D8), opened for a ride in progress as the map's scan button opens it. */
public class RidingActivityTest extends AppTestBase {
    private static final Random RANDOM = new Random();
    private StubServer.User rider;
    private String order;

    /**
     * Posts JSON with a new OkHttpClient and returns the raw body, without going through any
     * screen.
     */
    private static String call(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Enables the GPS provider and pushes one fix stamped with the current time to the listeners
     * registered with the shadow LocationManager.
     */
    private static void place(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    /** A verified member riding bike 100005 (paused for "2"), on the riding screen. */
    private Activity riding(String status) throws Exception {
        Activity a = Robolectric.buildActivity(RidingActivity.class, ride(status)).setup().get();
        // The fare view stays empty until the ride info loads, so non-empty money text marks the
        // screen as ready.
        waitUntil(() -> !((TextView) a.findViewById(R.id.money)).getText().toString().isEmpty());
        return a;
    }

    /** A verified member riding bike 100005 (paused for "2"), and the intent that opens the riding screen on it. */
    private Intent ride(String status) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // %08d zero-pads eight digits after 139, giving an 11-digit mobile: nextInt returning 1234
        // yields 13900001234.
        rider = signIn(String.format("139%08d", RANDOM.nextInt(100_000_000)));
        // Setting a card marks the member as verified; the scan tests show that an unverified
        // member's unlock is refused.
        rider.card = "3301**********0001";
        new SPUtils(RuntimeEnvironment.getApplication(), Constant.cfgFileName, Context.MODE_PRIVATE).put("is_account", "1");
        String member = "{\"member_id\":\"" + rider.memberId + "\"";
        // Vehicle 59 is bike 100005, which must match the Intent's number extra.
        order = new JSONObject(call(Url.UNLOCK, member + ",\"vehicle_id\":\"59\"}")).getJSONObject("data").getString("order_id");
        // Status "2" also pauses the ride on the server, so the screen's paused buttons match its
        // state.
        if ("2".equals(status)) call(Url.PAUSE, member + "}");
        return new Intent(RuntimeEnvironment.getApplication(), RidingActivity.class).putExtra("vehicle_id", "59")
                .putExtra("order_id", order).putExtra("number", "100005").putExtra("vehicle_status", status);
    }

    @After
    public void endRide() throws Exception {
        server.dropped.clear();
        // Ends the started ride so it doesn't stay in progress on the stub server after the test.
        if (rider != null) call(Url.STOP, "{\"member_id\":\"" + rider.memberId + "\",\"gps\":\"0,0\"}");
    }

    private static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void d3_showsTheRideAndWhereTheBikeIs() throws Exception {
        place(StubServer.LAT, StubServer.LNG);
        Activity a = riding("1");
        assertEquals("1.00", ((TextView) a.findViewById(R.id.money)).getText().toString());
        assertEquals("100005", ((TextView) a.findViewById(R.id.bike_code)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.time)).getText().toString().startsWith("00:0"));
        assertTrue(shows(a, R.id.find_car) && shows(a, R.id.btn_pause) && !shows(a, R.id.btn_continue));
        MapView map = a.findViewById(R.id.map);
        // The bike marker sits at StubServer.LNG + 0.001. The longitude is compared within 1e-9
        // because the sum is a double.
        waitUntil(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Marker
                && Math.abs(((Marker) o).getPosition().longitude - (StubServer.LNG + 0.001)) < 1e-9));
    }

    @Test
    public void d4_pauseLocksTheBikeAndOffersContinue() throws Exception {
        place(StubServer.LAT, StubServer.LNG);
        Activity a = riding("1");
        a.findViewById(R.id.btn_pause).performClick();
        waitUntil(() -> shows(a, R.id.btn_continue) && !shows(a, R.id.btn_pause));
    }

    @Test
    public void d5_continueUnlocksThePausedBike() throws Exception {
        place(StubServer.LAT, StubServer.LNG);
        Activity a = riding("2");
        assertTrue(shows(a, R.id.btn_continue));
        a.findViewById(R.id.btn_continue).performClick();
        waitUntil(() -> shows(a, R.id.btn_pause) && !shows(a, R.id.btn_continue));
    }

    /** The network error is told and the loading dialog is gone. */
    private static void toldNetError() throws Exception {
        // Resetting afterwards keeps a later wait from matching this same message.
        waitUntil(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    @Test
    public void d4_d5_d6_failedPauseContinueOrStopIsToldAndCanBeTriedAgain() throws Exception {
        place(StubServer.LAT, StubServer.LNG);
        Activity a = riding("1");
        server.dropped.add(Url.PAUSE);
        a.findViewById(R.id.btn_pause).performClick();
        toldNetError();
        // Clearing the drop lets the retry through, which shows that a failed pause leaves the
        // button usable.
        server.dropped.clear();
        a.findViewById(R.id.btn_pause).performClick();
        waitUntil(() -> shows(a, R.id.btn_continue));
        server.dropped.add(Url.CONTINUE);
        a.findViewById(R.id.btn_continue).performClick();
        toldNetError();
        // CONTINUE stays dropped while STOP is added, so both fail in turn; the last check is that
        // both buttons are still enabled for a retry.
        server.dropped.add(Url.STOP);
        a.findViewById(R.id.btn_stop).performClick();
        toldNetError();
        assertTrue(a.findViewById(R.id.btn_stop).isEnabled() && a.findViewById(R.id.btn_continue).isEnabled());
    }

    @Test
    public void d8_stationsArrivingAfterTheRiderLeftAreDropped() throws Exception {
        place(StubServer.LAT, StubServer.LNG);
        ActivityController<RidingActivity> screen = Robolectric.buildActivity(RidingActivity.class, ride("1"));
        // Inside the action given to repliesAfter, the screen is set up, left by back, and torn
        // down through pause, stop and destroy.
        MyOrderActivityTest.repliesAfter(() -> {
            screen.setup().get().findViewById(R.id.back).performClick();
            screen.pause().stop().destroy();
        });
    }

    @Test
    public void d6_stopOutsideTheAreaIsRefusedInsideItGoesToPayment() throws Exception {
        // One degree of latitude north of the stub's point is outside the operating area, so stop
        // is refused with an ask dialog and the button stays enabled.
        place(StubServer.LAT + 1, StubServer.LNG);
        Activity a = riding("1");
        a.findViewById(R.id.btn_stop).performClick();
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.content_dialog_ask) != null));
        // Picks the ask dialog among all shown dialogs by its content view, rather than trusting
        // the newest dialog.
        Dialog ask = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.content_dialog_ask) != null).findFirst().get();
        assertEquals("请在运营区域内还车", ((TextView) ask.findViewById(R.id.content_dialog_ask)).getText().toString());
        assertTrue(a.findViewById(R.id.btn_stop).isEnabled());
        ask.findViewById(R.id.yes_dialog_ask).performClick();

        place(StubServer.LAT, StubServer.LNG);
        // The three seconds are looper time, so the simulated fix inside the area is delivered
        // before stop is pressed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the next fix
        a.findViewById(R.id.btn_stop).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent price = shadowOf(a).getNextStartedActivity();
        assertEquals(RidingPriceActivity.class.getName(), price.getComponent().getClassName());
        // The price screen receives the order from ride(), the 1.00 fare, the bike number and
        // isPayPlays "1", and the riding screen finishes.
        assertEquals(order, price.getStringExtra("id"));
        assertEquals("1.00", price.getStringExtra("money"));
        assertEquals("100005", price.getStringExtra("number"));
        assertEquals("1", price.getStringExtra("isPayPlays"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void d7_findCarMakesTheBikeRing() throws Exception {
        place(StubServer.LAT, StubServer.LNG);
        Activity a = riding("1");
        a.findViewById(R.id.find_car).performClick();
        waitUntil(() -> "寻车指令已发送，请留意车铃声".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void d8_serviceOpensAndBackLeaves() throws Exception {
        place(StubServer.LAT, StubServer.LNG);
        Activity a = riding("1");
        a.findViewById(R.id.right_img).performClick();
        assertEquals("联系客服", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
        // Idles the main looper so posted work is done before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
