/*
 * Downloads an APK on the IntentService worker thread and writes it to a fresh folder under the
 * app's external downloads directory. Progress appears in notification 0 as whole percents. On
 * success it passes the file to MyUtil.installApkNew and replaces the progress notification with a
 * tap-to-install one. startActionUpdate queues a download, and bound clients poll progress and the
 * first error's text through LocalBinder. The first failure stores progress -100 and the exception
 * text, and clears files at FileUtils.getSavePath(SAVE_FILE).
 */
package com.valrarix.mibai.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valrarix.mibai.R;
import com.valrarix.mibai.util.FileUtils;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk 更新
 */

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";
    public static final String ACTION_UPDATE = "com.valrarix.mibai.service.action.UPDATE_APK";
    public static final String EXTRA_APK_PATH = "com.valrarix.mibai.service.extra.APK_PATH";
    private static final int BUFFER_SIZE = 10 * 1024; // 10kb
    public final String SAVE_FILE = "xhh/Download";
    /**
     * Kept across intents: an intent without ACTION_UPDATE leaves the previous URL in place, and
     * that URL is downloaded again.
     */
    private String apkPath;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    private final IBinder binder=new LocalBinder();
    /**
     * A failure records its details only while this is 0. It is never reset, so later failures in
     * the same service instance leave progress and downloadException untouched.
     */
    private int hintCount=0;
    String downloadException;
    /**
     * Shared with binder clients: a whole percent while downloading, 100 on success, and -100
     * after a recorded failure.
     */
    int progress;
    public class LocalBinder extends Binder{
        public DownloadService getService(){
            return DownloadService.this;
        }

       public int getProgress(){
           return progress;
       }

       public String getDownloadExceptionInfo (){
           return downloadException;
       }

        public void setDownloadEnd(){
            progress=0;
        }

    }


    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Starts this service to download the apk at the given path. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public void startActionUpdate(Context context, String apk_path) {
        // onHandleIntent picks up the URL only when it travels under EXTRA_APK_PATH with action
        // ACTION_UPDATE.
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_UPDATE);
        intent.putExtra(EXTRA_APK_PATH, apk_path);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (ACTION_UPDATE.equals(intent.getAction())) {
                apkPath = intent.getStringExtra(EXTRA_APK_PATH);
            }
        }
        // A null or empty URL ends the intent before any notification is built.
        if (StringUtils.isEmpty(apkPath))
            return;
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        String title=getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        mBuilder.setContentTitle(title).setSmallIcon(icon);
        int fileSize;
        // A long, so finishSize * 100 cannot overflow: a 30 MB file gives 3,145,728,000, which is
        // past the int limit.
        long finishSize = 0;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(apkPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            // A connect or read stall longer than 10 seconds throws and lands in the catch below.
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // The package as it is: a connection whose Accept-Encoding is set by hand does not
            // inflate a compressed reply, which would be saved as a broken package.
            urlConnection.setRequestProperty("Accept-Encoding",
                    "identity");
            urlConnection.connect();
            // This is -1 when the server gives no length; the progress formula below checks for
            // that.
            fileSize = urlConnection.getContentLength();

            inputStream = urlConnection.getInputStream();

            // Takes the text after the last slash, so a path ending /files/app.apk gives app.apk.
            String fileName=apkPath.substring(apkPath.lastIndexOf("/") + 1,
                    apkPath.length());
            // A folder named by the current time in milliseconds keeps each download apart, so a
            // repeat download never overwrites an earlier file.
            File file =new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), System.currentTimeMillis()+"/"+fileName);
            if (!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }

            fileOutputStream = new FileOutputStream(file);

            byte[] buffer = new byte[BUFFER_SIZE];
            int readSize = 0;
            // Holds the last percent reported, so a notification is posted only when the whole
            // percent changes: about 100 times at most, not once per read.
            int prePross = 0;

            while ((readSize = inputStream.read(buffer)) != -1) {
                finishSize += readSize;
                fileOutputStream.write(buffer, 0, readSize);
                // A reply without a length (-1) shows no progress until it is done.
                int finish = fileSize > 0 ? (int) (finishSize * 100 / fileSize) : 0;
                // Example: fileSize 2,000,000 and finishSize 30,720 give 3,072,000 / 2,000,000 =
                // 1, so the first change to 1 percent posts an update.
                if (finish != prePross) {
                    prePross = finish;
                    // Progress is made
                    updateProgress(prePross);
                }
            }
            // Done !!!
            progress = 100;
            // A full, determinate bar marks completion, unlike the indeterminate bar that
            // updateProgress sets.
            mBuilder.setContentText(getString(R.string.download_success))
                    .setProgress(100, progress, false);

            // Only a file that exists and holds at least one byte is handed to the installer.
            setInstallApk(file);

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            String[] command = {"chmod", "777", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
            // Gives the intent a file URI with the package-archive MIME type, so a tap on the
            // notification opens the file as an APK.
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

            // Request code 0 with FLAG_UPDATE_CURRENT updates a matching earlier PendingIntent in
            // place.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);

            Notification notification = mBuilder.build();
            // Auto dismiss after tap
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Uses the same id 0 as the progress updates, so the finished notification replaces
            // the progress one.
            mNotifyManager.notify(0, notification);
        } catch (Exception e) {

            if (hintCount==0){
                hintCount++;
                progress=-100;


                downloadException=e.toString();
                FileUtils.clearFileOrFiles(FileUtils.getSavePath(SAVE_FILE));
            }


        }finally {
            // Each stream closes in its own try, so an error closing the file still lets the input
            // stream close.
            if (fileOutputStream!=null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the percent for binder clients and reposts notification 0 with the formatted
     * download_progress text.
     */
    private void updateProgress(int progress) {
        this.progress=progress;

        mBuilder.setContentText(
                getString(R.string.download_progress, progress))
                .setProgress(100, progress, true);
        // FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent before a new one is made
        // around an empty Intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        mNotifyManager.notify(0, mBuilder.build());

    }

    private void setInstallApk(File file) {
        if (file.exists() && file.length() > 0)
            MyUtil.installApkNew(this,file);
    }

    /**
     * Binding only exposes the binder; a download starts only through startService in
     * startActionUpdate.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
