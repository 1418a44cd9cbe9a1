/*
 * Covers the update flow: the check at start and in About, the offer dialog, and the download
 * through DownloadService up to the installer intent. The inherited server answers the version
 * check from its latestVersion field, which each test sets and the After method resets to 1.0 so
 * later tests see no update. Dialogs are found by a view id they contain, since several may have
 * been shown. The last test serves the package from its own loopback server that gzips the body
 * only when asked, and compares the saved file with the sent bytes.
 */
package com.valrarix.mibai.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.activity.AboutActivity;
import com.valrarix.mibai.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

/** L1 the update check at start (a forced one stays up), L2 the manual check in About (a failed one closes its loading dialog), L3 the download and install of the update, again on the same screen, and whole from a server that compresses when asked. */
public class UpdateCheckTest extends AppTestBase {

    /** As in a fresh process, FileProvider reads its roots again, from this test's folders. */
    @Before
    public void fileProviderRootsAfresh() {
        // FileProvider keeps its parsed roots in a static cache; roots left from an earlier test
        // would point into that test's folders, so the cache is replaced with an empty map before
        // each test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void latestIsThisVersionAgain() {
        server.latestVersion = "1.0";
    }

    /**
     * getShownDialogs also lists dialogs dismissed since, so only one still showing and holding
     * the given view counts; null when there is none.
     */
    private static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void startOffersAForcedUpdateAcrossAMajorVersion() throws Exception {
        // 2.0 against the installed 1.0 crosses a major version, which makes the offer forced.
        server.latestVersion = "2.0";
        signIn("13800000000");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> shown(R.id.btn_update) != null);
        Dialog offer = shown(R.id.btn_update);
        // A forced offer hides both the ignore text and the close area, leaving only the update
        // button.
        assertEquals(View.GONE, offer.findViewById(R.id.tv_ignore).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.update_close_layout).getVisibility());
        // Back must not dismiss it either.
        offer.onBackPressed();
        assertTrue(offer.isShowing());
    }

    @Test
    public void manualCheckDownloadsAndInstallsTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        server.latestVersion = null; // the stand-in then fails the check with HTTP 500
        a.findViewById(R.id.click_update).performClick();
        // Taken right after the click, before the failing answer arrives, the latest dialog is the
        // loading one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The failed check must close the loading dialog and offer no update.
        waitUntil(() -> !loading.isShowing());
        assertNull(shown(R.id.btn_update));

        server.latestVersion = "1.0";
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(R.id.click_update).performClick();
        // With latestVersion equal to the installed version the check ends in a toast saying the
        // app is current, not in a dialog.
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        server.latestVersion = "1.1";
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(R.id.click_update).performClick();
        waitUntil(() -> shown(R.id.btn_update) != null);
        // 1.1 is a minor step, so the offer is not forced and the ignore option stays visible.
        assertEquals(View.VISIBLE, shown(R.id.btn_update).findViewById(R.id.tv_ignore).getVisibility());
        // the system: the download service as it binds and runs
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Robolectric runs no service by itself, so the service is created here and its binder
        // registered, making the app's bind to DownloadService reach this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        shown(R.id.btn_update).findViewById(R.id.btn_update).performClick();
        Dialog progress = shown(R.id.dialog_download_pross_tv_progress);
        // The update button starts the service with the package URL built from the server's base
        // URL and version 1.1; the test reads that intent and runs onStartCommand itself.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(server.baseUrl() + "/download/app-1.1.apk", download.getStringExtra(DownloadService.EXTRA_APK_PATH));
        service.onStartCommand(download, 0, 1);

        // The download is done once the installer activity has started and the progress dialog has
        // closed.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null && !progress.isShowing());
        // The installer intent is typed as an Android package.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // a second download from the same screen is followed to its end too
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(R.id.click_update).performClick();
        waitUntil(() -> shown(R.id.btn_update) != null);
        shown(R.id.btn_update).findViewById(R.id.btn_update).performClick();
        Dialog again = shown(R.id.dialog_download_pross_tv_progress);
        // The same bound service instance handles the second download, with a new start id of 2.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null && !again.isShowing());
        // Android 8 and later refuse the installer to an app that does not ask for this
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
    }

    @Test
    public void downloadFromAServerThatCompressesWhenAskedIsThePackage() throws Exception {
        byte[] apk = "stand-in update package".getBytes(StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            // String.valueOf turns a missing header into "null", so a request without
            // Accept-Encoding gets the plain body.
            boolean gzip = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (OutputStream out = gzip ? new GZIPOutputStream(body) : body) {
                out.write(apk);
            }
            if (gzip) {
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // The length sent is that of the body as written, compressed or not.
            ex.sendResponseHeaders(200, body.size());
            try (OutputStream out = ex.getResponseBody()) {
                body.writeTo(out);
            }
        });
        http.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            // onHandleIntent runs on the test thread, so the file is saved and the installer
            // started before it returns.
            service.onHandleIntent(new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_UPDATE)
                    .putExtra(DownloadService.EXTRA_APK_PATH, "http://localhost:" + http.getAddress().getPort() + "/app-1.1.apk"));
            // the installer's content uri names the file in the app's own folder
            String saved = shadowOf(app).getNextStartedActivity().getData().getPath().replaceFirst("^/files/", "");
            // When the client asked for gzip, equal bytes show it decompressed the body before
            // saving it.
            assertArrayEquals(apk, Files.readAllBytes(new File(app.getExternalFilesDir(null), saved).toPath()));
        } finally {
            http.stop(0);
        }
    }
}
