package com.valrarix.mibai.update;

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
import android.view.View;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.activity.AboutActivity;
import com.valrarix.mibai.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** L1 the update check at start, L2 the manual check in About (a failed one closes its loading dialog), L3 the download and install of the update. */
public class UpdateCheckTest extends AppTestBase {

    @After
    public void latestIsThisVersionAgain() {
        server.latestVersion = "1.0";
    }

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
        server.latestVersion = "2.0";
        signIn("13800000000");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> shown(R.id.btn_update) != null);
        Dialog offer = shown(R.id.btn_update);
        assertEquals(View.GONE, offer.findViewById(R.id.tv_ignore).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.update_close_layout).getVisibility());
    }

    @Test
    public void manualCheckDownloadsAndInstallsTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        server.latestVersion = null; // the stand-in then fails the check with HTTP 500
        a.findViewById(R.id.click_update).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> !loading.isShowing());
        assertNull(shown(R.id.btn_update));

        server.latestVersion = "1.0";
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(R.id.click_update).performClick();
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        server.latestVersion = "1.1";
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(R.id.click_update).performClick();
        waitUntil(() -> shown(R.id.btn_update) != null);
        assertEquals(View.VISIBLE, shown(R.id.btn_update).findViewById(R.id.tv_ignore).getVisibility());
        // the system: the download service as it binds and runs
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        shown(R.id.btn_update).findViewById(R.id.btn_update).performClick();
        Dialog progress = shown(R.id.dialog_download_pross_tv_progress);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(server.baseUrl() + "/download/app-1.1.apk", download.getStringExtra(DownloadService.EXTRA_APK_PATH));
        service.onStartCommand(download, 0, 1);

        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null && !progress.isShowing());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // Android 8 and later refuse the installer to an app that does not ask for this
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
    }
}
