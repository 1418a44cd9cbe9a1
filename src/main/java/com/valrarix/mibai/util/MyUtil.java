/*
 * Static helpers used by screens, sharing no state: device and app checks, number and time
 * formatting, rendering a view to a bitmap, a press animation, the photo source dialog, file to
 * Base64, and starting the package installer. The version helpers take the application context
 * from MyApplication.
 */
package com.valrarix.mibai.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.valrarix.mibai.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MyUtil {

    /**
     * checkAliPayInstalled looks up this package; any installed version counts.
     */
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location being enabled counts as on; a missing LocationManager
        // counts as off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean checkAliPayInstalled(Context context) {
        try {
            // Only whether the package is present matters: getPackageInfo throws
            // NameNotFoundException when it is not installed.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True unless one of this app's processes is in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and then the app is treated as being in the
        // background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && p.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The Activity behind a (wrapped) context, or null. */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until an Activity turns up;
        // reaching a context that is not a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getAppVersionName() {
        return getAppInfo(MyApplication.getContext());
    }

    /**
     * Same result as getAppVersionName.
     */
    public static String getVersionName() {
        return getAppInfo(MyApplication.getContext());
    }

    /** The app's versionName, "" if unknown. */
    public static String getAppInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "" so that callers always get a string.
        return id == null ? "" : id;
    }

    public static String getSystemBARND() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** Seconds as HH:mm:ss. */
    public static String FormatMiss(int seconds) {
        // e.g. 3725 seconds gives 01:02:05; hours do not wrap, so 90000 gives 25:00:00.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatBy2Scale(double value, int scale) {
        // new BigDecimal(double) uses the exact binary value, so 2.675 (stored as 2.67499...)
        // becomes 2.67 at scale 2, unlike formatBy2Float.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatBy2Float(float value, int scale) {
        // Float.toString gives the shortest decimal text first, so 2.675f becomes 2.68 at scale 2.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Draws a (not attached) view at its measured size, e.g. for a map marker. */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets the view take the size it wants, because a view that is not attached
        // has no parent to limit it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // At least 1 px in each direction, because createBitmap rejects a width or height of zero.
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        // layout must come before draw, or the view and its children have no bounds to draw into.
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Press feedback: the view shrinks a little; back again when reverse, else it stays so when fillAfter. */
    public static void initViewDownAnimation(View view, boolean reverse, boolean fillAfter) {
        // Shrinks to 95% around the view's centre over 100 ms.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.95f, 1f, 0.95f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        if (reverse) {
            // One reverse repeat plays the shrink back out, so the whole press takes 200 ms.
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
        }
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }

    /** Lets the user take a photo or pick up to maxSize from the album. */
    public static void createPhotoChooseDialog(final int requestCode, final int maxSize, Activity activity,
                                               final FunctionConfig functionConfig,
                                               final GalleryFinal.OnHanlderResultCallback callback) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            GalleryFinal.openCamera(requestCode, functionConfig, callback);
                        } else {
                            GalleryFinal.openGalleryMuti(requestCode, maxSize, callback);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static String PDFToBase64(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than requested, so the loop goes on until the array is
            // full or the stream ends; only the off bytes actually read are encoded.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /** Opens the system installer for the downloaded apk. */
    public static void installApkNew(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
