/*
 * Runs the map screen with location and camera permissions granted and a GPS fix simulated at the
 * stub server's seeded coordinates. The tests then read the map's overlays, panels, dialogs,
 * toasts and started intents. Markers are told apart by an int "type" in their extra-info bundle,
 * which these tests treat as 3 for stations and 2 for bikes. Members come from member() with a
 * random number, so each test signs in someone new. Tests that put a member on a ride call the
 * server directly with UNLOCK and end the ride with STOP in a finally block, so the ride is closed
 * whether the test passes or fails.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.event.OpenOrClose;
import com.valrarix.mibai.event.PaymentEvent;
import com.valrarix.mibai.event.PushEndCar;
import com.valrarix.mibai.event.RfreshMessageUnread;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.TabChange;
import com.valrarix.mibai.view.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The map screen's jobs (jobs.md C1-C18 but L1), from a device standing in the seeded service area. */
public class MainActivityTest extends AppTestBase {
    private static final Random RANDOM = new Random();

    private static SPUtils sp() {
        return new SPUtils(RuntimeEnvironment.getApplication(), Constant.cfgFileName, Context.MODE_PRIVATE);
    }

    /** A new member, verified when asked, signed in. */
    private static StubServer.User member(boolean verified) {
        // "139" followed by eight zero-padded digits always makes 11 digits, so 42 gives
        // 13900000042.
        StubServer.User u = signIn(String.format("139%08d", RANDOM.nextInt(100_000_000)));
        // A non-empty card makes the member count as verified.
        if (verified) u.card = "3301**********0001";
        return u;
    }

    private static String call(String url, String json) throws Exception {
        // Posts JSON straight to a server endpoint, bypassing the app, and returns the reply body
        // as a string.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static MainActivity open() {
        // Permissions are granted before the activity is built, so its location and camera code
        // runs without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(StubServer.LAT);
        here.setLongitude(StubServer.LNG);
        // The fix gets the current time as its timestamp.
        here.setTime(System.currentTimeMillis());
        // The provider is enabled before the location is simulated, so the fix at the seeded point
        // is delivered through GPS.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<Marker> markers(Activity a, int type) {
        List<Marker> l = new ArrayList<>();
        for (Overlay o : ((MapView) a.findViewById(R.id.map)).getMap().getOverlays()) {
            // Overlays without extra info, such as the area outline, are skipped, and only markers
            // of the requested type are kept.
            if (o instanceof Marker && o.getExtraInfo() != null && o.getExtraInfo().getInt("type") == type) l.add((Marker) o);
        }
        return l;
    }

    private static Marker marker(Activity a, int type, String key, String value) throws Exception {
        // Waits until a marker of that type has the wanted string under the key, then returns the
        // first such marker.
        waitUntil(() -> markers(a, type).stream().anyMatch(m -> value.equals(m.getExtraInfo().getString(key))));
        return markers(a, type).stream().filter(m -> value.equals(m.getExtraInfo().getString(key))).findFirst().get();
    }

    /** A finger tap just above the marker's position, where its icon stands. */
    private static void tap(Activity a, Marker m) {
        MapView map = a.findViewById(R.id.map);
        Point p = map.getMap().getProjection().toScreenLocation(m.getPosition());
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
    }

    /** A tap on the view, and the main looper run as after a real one. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a, Class<?> cls) throws Exception {
        // peek only waits without consuming, then the intent is popped and its target checked, so
        // a later next() sees the following start.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int icon(Activity a) {
        // Returns the resource id the scan button's drawable was created from, which tests compare
        // with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(R.id.scan)).getDrawable()).getCreatedFromResId();
    }

    private static Dialog dialogWith(int id) throws Exception {
        // Only dialogs that are showing and contain a view with the id count; the first match is
        // returned.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().get();
    }

    @Test
    public void c1_firstFixDrawsTheServiceAreaAndKeepsItsId() throws Exception {
        MainActivity main = open();
        // The area id "1" is stored once the first fix has placed the device in the area.
        waitUntil(() -> "1".equals(sp().getString("area_id")));
        ((TabChange) main.findViewById(R.id.tab)).right.performClick(); // clears the stations' shapes, not the area
        // Waiting for a bike marker shows the tab switch has finished redrawing.
        marker(main, 2, "number", "100004");
        // After the switch, exactly one overlay that is not a marker remains: the area outline.
        assertEquals(1, ((MapView) main.findViewById(R.id.map)).getMap().getOverlays().stream()
                .filter(o -> !(o instanceof Marker)).count());
        List<LatLng> outline = ReflectionHelpers.getField(main, "mareaPoints"); // the points of that one outline
        LatLng first = outline.get(0), last = outline.get(outline.size() - 1);
        // The outline is closed. Its last point equals its first, compared as "lat,lng" strings.
        assertEquals(first.latitude + "," + first.longitude, last.latitude + "," + last.longitude);
    }

    @Test
    public void c2_stationsAroundTheDeviceGetMarkersWithTheirBikeCount() throws Exception {
        MainActivity main = open();
        for (String name : new String[]{"断桥站", "南山路站"}) marker(main, 3, "name", name);
        // The station's bike count is held as a string in the bundle and must parse to more than
        // zero.
        assertTrue(Integer.parseInt(marker(main, 3, "name", "湖滨站").getExtraInfo().getString("vehicle_number")) > 0);
    }

    @Test
    public void c3_bikeTabShowsTheBikesInsteadOfTheStations() throws Exception {
        MainActivity main = open();
        marker(main, 3, "name", "湖滨站");
        ((TabChange) main.findViewById(R.id.tab)).right.performClick();
        marker(main, 2, "number", "100004"); // battery 25: the empty icon
        marker(main, 2, "number", "100003"); // battery 40: the half icon
        // The bike tab removes every station marker.
        assertEquals(0, markers(main, 3).size());
    }

    @Test
    public void c3_failedLoadLeavesTheTabsAndPansWorking() throws Exception {
        MainActivity main = open();
        TabChange tab = main.findViewById(R.id.tab);
        marker(main, 3, "name", "湖滨站");
        // Requests to URLs in dropped fail. After each failure, both tabs must become usable
        // again.
        server.dropped.add(Url.GETNEARBY_BIKE);
        tab.right.performClick();
        waitUntil(() -> tab.left.isEnabled() && tab.right.isEnabled());
        server.dropped.add(Url.GETNETWORK);
        tab.left.performClick();
        waitUntil(() -> tab.left.isEnabled() && tab.right.isEnabled());
        // With failures cleared, a drag from (100,100) to (200,200) pans the map, and the reload
        // brings the station markers back.
        server.dropped.clear();
        MapView map = main.findViewById(R.id.map);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 200, 0));
        marker(main, 3, "name", "湖滨站");
    }

    @Test
    public void c4_stationPanelListsItsBikesAndOffersOneForRemoteUnlock() throws Exception {
        // Signed in but not verified.
        member(false);
        MainActivity main = open();
        Marker lakeside = marker(main, 3, "name", "湖滨站");
        for (int i = 0; i < 3; i++) click(main, R.id.bigger); // zoom out to see it
        tap(main, lakeside);
        waitUntil(() -> main.findViewById(R.id.parent_bike_point).getVisibility() == View.VISIBLE);
        assertEquals("湖滨站", ((TextView) main.findViewById(R.id.show_name_address)).getText().toString());
        main.findViewById(R.id.see_bike_point).performClick();
        Intent intent = next(main, BikePointListActivity.class);
        // The list screen receives the station's id, "1".
        assertEquals("1", intent.getStringExtra("fixed_id"));

        Activity list = Robolectric.buildActivity(BikePointListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.bike_point_list);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        // Builds the first row straight from the adapter so its buttons can be pressed.
        View row = rows.getAdapter().getView(0, null, rows);
        String number = ((TextView) row.findViewById(R.id.number)).getText().toString();
        row.findViewById(R.id.use).performClick();
        Intent scan = next(list, ScanInfoActivity.class);
        assertEquals(number, scan.getStringExtra("devicenumber"));
        // isRomote and vehicle_status "2" mark a remote unlock.
        assertEquals("2", scan.getStringExtra("isRomote"));
        assertEquals("2", scan.getStringExtra("vehicle_status")); // as the map's remote unlock
    }

    @Test
    public void c4_stationWithoutBikesSaysSo() throws Exception {
        StubServer.User u = member(true);
        // Riding the station's only bike before the map opens makes the station report zero bikes.
        call(Url.UNLOCK, "{\"member_id\":\"" + u.memberId + "\",\"vehicle_id\":\"57\"}"); // its only bike
        try {
            MainActivity main = open();
            Marker bridge = marker(main, 3, "name", "断桥站");
            assertEquals("0", bridge.getExtraInfo().getString("vehicle_number"));
            for (int i = 0; i < 3; i++) click(main, R.id.bigger);
            tap(main, bridge);
            waitUntil(() -> main.findViewById(R.id.parent_bike_point).getVisibility() == View.VISIBLE);
            main.findViewById(R.id.see_bike_point).performClick();
            assertEquals("该站点没有车辆", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        } finally {
            // gps "0,0" is sent only to end the ride.
            call(Url.STOP, "{\"member_id\":\"" + u.memberId + "\",\"gps\":\"0,0\"}");
        }
    }

    @Test
    public void c5_bikePanelAsksThenOpensTheRemoteUnlock() throws Exception {
        StubServer.User u = member(true);
        MainActivity main = open();
        marker(main, 3, "name", "湖滨站");
        ((TabChange) main.findViewById(R.id.tab)).right.performClick();
        Marker bike = marker(main, 2, "number", "100005");
        // One zoom-out tap is enough to reach this bike.
        click(main, R.id.bigger);
        tap(main, bike);
        waitUntil(() -> main.findViewById(R.id.parent_bike).getVisibility() == View.VISIBLE);
        assertEquals("车辆编号：100005", ((TextView) main.findViewById(R.id.number)).getText().toString());
        main.findViewById(R.id.open_lock).performClick();
        // Confirms the question dialog that the unlock button opens.
        dialogWith(R.id.yes_dialog_ask).findViewById(R.id.yes_dialog_ask).performClick();
        Intent intent = next(main, ScanInfoActivity.class);
        assertEquals("100005", intent.getStringExtra("devicenumber"));
        assertEquals("2", intent.getStringExtra("isRomote"));
        assertEquals("2", intent.getStringExtra("vehicle_status"));

        // 确认用车: the ride starts paused, and the rider continues it at the bike
        Activity scan = Robolectric.buildActivity(ScanInfoActivity.class, intent).setup().get();
        waitUntil(() -> "100005".equals(((TextView) scan.findViewById(R.id.number)).getText().toString()));
        String member = "{\"member_id\":\"" + u.memberId + "\"}";
        try {
            click(scan, R.id.start_car);
            Activity riding = Robolectric.buildActivity(RidingActivity.class, next(scan, RidingActivity.class)).setup().get();
            riding.findViewById(R.id.btn_continue).performClick();
            waitUntil(() -> riding.findViewById(R.id.btn_pause).getVisibility() == View.VISIBLE);
            // After continuing, the server reports the ride with vehicle_status "1".
            assertEquals("1", new JSONObject(call(Url.CHECKUSEING, member)).getJSONObject("data").getString("vehicle_status"));
        } finally {
            call(Url.STOP, member);
        }
    }

    @Test
    public void c6_rideInProgressShowsTheRidingIconAndScanResumesIt() throws Exception {
        StubServer.User u = member(true);
        // The order id from the server's unlock reply must come back in the intent that resumes
        // the ride.
        String order = new JSONObject(call(Url.UNLOCK, "{\"member_id\":\"" + u.memberId + "\",\"vehicle_id\":\"59\"}"))
                .getJSONObject("data").getString("order_id");
        try {
            MainActivity main = open();
            // The scan button turns into the riding icon once the app learns of the open ride.
            waitUntil(() -> icon(main) == R.mipmap.ridings);
            main.findViewById(R.id.scan).performClick();
            Intent intent = next(main, RidingActivity.class);
            assertEquals(order, intent.getStringExtra("order_id"));
            assertEquals("59", intent.getStringExtra("vehicle_id"));
            assertEquals("1", intent.getStringExtra("vehicle_status"));
        } finally {
            call(Url.STOP, "{\"member_id\":\"" + u.memberId + "\",\"gps\":\"0,0\"}");
        }
    }

    @Test
    public void c7_scanOpensTheCameraWhoseQrCodeLeadsToTheBike() throws Exception {
        member(false);
        MainActivity main = open();
        marker(main, 3, "name", "湖滨站");
        main.findViewById(R.id.scan).performClick();
        Intent intent = next(main, CaptureActivity.class);
        // The capture screen receives the device latitude, compared within 1e-9.
        assertEquals(StubServer.LAT, intent.getDoubleExtra("lat", 0), 1e-9);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The capture screen's private camera field is read by reflection, so the test can feed it
        // frames.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("100003", BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 preview frame holds width×height luminance bytes followed by half as many
        // chroma bytes, left zero here; 640×480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Only luminance is filled: dark modules are 0 and light ones 255.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // Delivers the frame through the camera's preview callback so the decoder reads "100003".
        shadowOf(camera).invokePreviewCallback(frame);
        Intent scan = next(capture, ScanInfoActivity.class);
        assertEquals("100003", scan.getStringExtra("devicenumber"));
        // isRomote "1" marks a scanned unlock, against "2" for a remote one.
        assertEquals("1", scan.getStringExtra("isRomote"));
    }

    @Test
    public void c8_redPacketOpensTheAreaActivityPage() throws Exception {
        member(false);
        MainActivity main = open();
        marker(main, 3, "name", "湖滨站");
        main.findViewById(R.id.redpacket_img).performClick();
        // The activity page's URL carries the stored area id.
        assertTrue(next(main, WebViewActivity.class).getStringExtra("url").contains("/activity.html?area_id=1"));
    }

    @Test
    public void c9_topNoticeShowsTheLatestNotice() throws Exception {
        MainActivity main = open();
        TextView notice = main.findViewById(R.id.txt);
        waitUntil(() -> "请在站点范围内还车，站点外还车将产生违章".equals(notice.getText().toString()));
    }

    @Test
    public void c10_areaAdPopsUpAndCloses() throws Exception {
        sp().put("area_id", "1"); // kept from the last run
        open();
        // The area ad dialog is the one holding a view pager.
        Dialog ad = dialogWith(R.id.viewpager);
        assertEquals(1, ((ViewPager) ad.findViewById(R.id.viewpager)).getAdapter().getCount());
        ad.findViewById(R.id.close).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void c11_warningTipAfterTheAdCanBePutOff() throws Exception {
        StubServer.User u = member(false);
        sp().put("area_id", "1");
        open();
        Dialog ad = dialogWith(R.id.viewpager);
        waitUntil(() -> !sp().getString("alarm").isEmpty()); // the profile refresh brings the warning
        ad.findViewById(R.id.close).performClick();
        Dialog tip = dialogWith(R.id.do_not_show);
        assertEquals(sp().getString("alarm"), ((TextView) tip.findViewById(R.id.content)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // both buttons wait run_time
        tip.findViewById(R.id.do_not_show).performClick();
        // Putting the tip off is stored per member, under the member id followed by "tip".
        assertTrue(sp().getBoolean(u.memberId + "tip"));
    }

    @Test
    public void c12_unreadMessagesShowTheBadgeUntilReadInTheirPopUp() throws Exception {
        member(false); // a new member has a welcome message
        MainActivity main = open();
        View badge = main.findViewById(R.id.unread_msg);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // Posting this event makes the map show the unread message in a pop-up.
        EventBus.getDefault().post(new RfreshMessageUnread());
        Dialog msg = dialogWith(R.id.dialog_title);
        assertEquals("欢迎使用共享单车", ((TextView) msg.findViewById(R.id.dialog_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        msg.findViewById(R.id.okey).performClick();
        waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void c13_c14_c15_headerButtonsOpenMessagesMenuAndService() throws Exception {
        member(false);
        MainActivity main = open();
        marker(main, 3, "name", "湖滨站");
        main.findViewById(R.id.message).performClick();
        next(main, MessageActivity.class);
        main.findViewById(R.id.menu).performClick();
        // The menu screen receives the device longitude.
        assertEquals(StubServer.LNG, next(main, MyActivity.class).getDoubleExtra("lng", 0), 1e-9);
        main.findViewById(R.id.custom_img).performClick();
        assertEquals("联系客服", next(main, WebViewActivity.class).getStringExtra("type"));
    }

    @Test
    public void signedOutMemberIsSentToLogInFirst() throws Exception {
        MainActivity main = open();
        // Each of these buttons sends a signed-out user to login, and next() pops each intent so
        // the loop checks every button.
        for (int id : new int[]{R.id.message, R.id.menu, R.id.scan, R.id.redpacket_img}) {
            main.findViewById(id).performClick();
            next(main, LoginActivity.class);
        }
    }

    @Test
    public void c16_zoomButtonsAndRecentreOnTheDevice() throws Exception {
        MainActivity main = open();
        MapView map = main.findViewById(R.id.map);
        marker(main, 3, "name", "湖滨站");
        click(main, R.id.bigger);
        // The bigger button lowers the zoom from 18 to 17, and smaller raises it back to 18.
        assertEquals(17f, map.getMap().getMapStatus().zoom, 0);
        click(main, R.id.smaller);
        assertEquals(18f, map.getMap().getMapStatus().zoom, 0);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 200, 0));
        // Dragging down and right moves the map centre north of the device.
        assertTrue(map.getMap().getMapStatus().target.latitude > StubServer.LAT);
        main.findViewById(R.id.location).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second after the location button is tapped, the centre is back on the device's
        // latitude.
        assertEquals(StubServer.LAT, map.getMap().getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void c17_rideAndPaymentEventsChangeTheScanButtonOrCloseTheMap() throws Exception {
        MainActivity main = open();
        waitUntil(() -> icon(main) == R.mipmap.scan);
        // Each icon is asserted straight after its post, without running the looper, so the check
        // relies on delivery inside the post call.
        EventBus.getDefault().post(new OpenOrClose(true));
        assertEquals(R.mipmap.ridings, icon(main));
        EventBus.getDefault().post(new PaymentEvent());
        assertEquals(R.mipmap.payment, icon(main));
        EventBus.getDefault().post(new PushEndCar());
        assertTrue(main.isFinishing());
    }

    @Test
    public void c18_firstBackPressAsksForASecond() {
        MainActivity main = open();
        // The first back press is consumed: it returns true, shows a toast and leaves the screen
        // open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
