/*
 * Drives the app end to end under Robolectric against StubServer. It places the device at the
 * server's coordinates, starts the launcher activity and waits for its ad pager to fill. It then
 * advances the paused main looper so the splash records its next activity, which is built by hand
 * from that intent. It prints the map screen's overlays and both view trees, and renders the map
 * screen to a PNG; NATIVE graphics mode makes draw produce real pixels. Nothing is asserted: the
 * log and the image are the output.
 */
package com.valrarix.mibai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.valrarix.mibai.activity.LoadActivity;
import com.valrarix.mibai.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app "by hand" against the backend stand-in: starts the manifest's launcher activity (the
 * splash with its ads), lets the splash run out into the map screen, prints each view tree and
 * writes a PNG of the map screen. Not a *Test, so plain `mvn test` skips it; run it with
 * `mvn -B test -Dtest=Launcher [-Dlauncher.png=path]`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device stands in the stand-in's one service area.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(StubServer.LAT);
        here.setLongitude(StubServer.LNG);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);

        // The intent comes from the manifest, so the splash receives what a home-screen launch
        // would give it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
        ViewPager ads = splash.findViewById(R.id.guidePagers);
        // The adapter appears only after the ad reply has been handled, so waitUntil keeps idling
        // the looper until then.
        waitUntil(() -> ads.getAdapter() != null);
        System.out.println("== splash: " + ads.getAdapter().getCount() + " ads");
        print(splash.getWindow().getDecorView(), "");

        // The paused looper does not move its clock by itself; idling 5 s runs the splash's
        // delayed hand-over. Robolectric only records the started activity and does not create it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is read from the recorded intent, so the run follows wherever the splash goes.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        MapView map = main.findViewById(R.id.map);
        // Waits for more than one overlay on the map, then runs one more second of looper time so
        // follow-up posts land before the overlays are listed.
        waitUntil(() -> map.getMap().getOverlays().size() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + main.getClass().getSimpleName() + ": "
                + map.getMap().getOverlays().size() + " overlays on the map");
        for (Overlay overlay : map.getMap().getOverlays()) {
            // Markers add their latitude and longitude; any overlay with extra info adds that too.
            System.out.println("  " + overlay.getClass().getSimpleName()
                    + (overlay instanceof Marker ? " at " + ((Marker) overlay).getPosition().latitude + ","
                    + ((Marker) overlay).getPosition().longitude : "")
                    + (overlay.getExtraInfo() != null ? " " + overlay.getExtraInfo() : ""));
        }
        View decor = main.getWindow().getDecorView();
        print(decor, "");
        // Uses the decor view's laid-out size; the qualifiers give a 360x640 dp screen, which is
        // 720x1280 px at xhdpi's factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The launcher.png system property overrides the output path; the default is
        // target/launcher.png.
        File png = new File(System.getProperty("launcher.png", "target/launcher.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /**
     * Prints depth first, two spaces deeper per level, with class, any TextView text, left and top
     * position and size. An invisible or gone view hides its whole subtree.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
