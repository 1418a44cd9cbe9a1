/*
 * Shows the app version and offers a manual update check. A tap on the update row fetches version
 * data over HTTP and, when the server reports success, opens a dialog. Confirming the dialog
 * starts and binds DownloadService with the store URL. Once bound, an RxJava interval polls the
 * binder's progress into a progress dialog until the download completes or fails. dismissDialog
 * then closes that dialog, tells the binder the download ended and unbinds. keepPolling,
 * localBinder and downloadProssDialog are shared between the polling stream, the service
 * connection and dismissDialog.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.valrarix.mibai.R;
import com.valrarix.mibai.dialog.UpdateAppDialog;
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.update.DownloadProssDialog;
import com.valrarix.mibai.update.DownloadService;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ver)
    TextView ver;
    /**
     * Counts failures already shown; nothing in this class resets it, so only the first failure in
     * this activity instance gets a toast.
     */
    private int isException = 0;
    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }@Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        title.setText(getString(R.string.about));
        customInit(true, R.color.yellow);
        ver.setText(MyUtil.getAppVersionName());
    }@Override
    public void initData() {

    }
    /**
     * Every id listed here must exist in the layout, because the binding class looks each one up
     * as required.
     */
    @OnClick({R.id.back,R.id.click_update,R.id.click_info,R.id.txt1,R.id.txt2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txt1:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "software"));
                break;
            case R.id.txt2:
                startActivity(new Intent(this, PrivacyPolicyWebviewActivity.class));
                break;
            case R.id.click_update:
                // The loading dialog opened here is closed by every path of UpdateApp except a
                // body that is not JSON.
                showLoadingDialog( getString( R.string.check_update));
                UpdateApp();
                break;
            case R.id.click_info:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "info"));
                break;
        }
    }

    /**
     * 检查更新
     */
    private void  UpdateApp(){
        // The request URL carries the installed version and apply_type 1. Both success and failure
        // arrive through XCallBack.
        OkHttpRequest.getInstance().getRequest(Url.BASE_URL + "/api.php/Apply/update" + "/version_code/"+ MyUtil.getVersionName()+"/apply_type/1", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // An empty body skips everything below, so no dialog is shown.
                if (!StringUtils.isEmpty(result)) {
                    // A body that is not JSON makes this constructor throw JSONException out of
                    // onResponse.
                    JSONObject response = new JSONObject(result);
                    // Only status "1000" leads to the update dialog. Any other status shows the
                    // server's message as a toast.
                    if ("1000".equals(response.optString("status"))) {
                        dismissLoadingDialog();
                        final String explain =response.optJSONObject("data").optString("explain") ;
                        String title =response.optJSONObject("data").optString("title") ;
                        final String store_url =response.optJSONObject("data").optString("store_url") ;
                        final String isUpdate =response.optJSONObject("data").optString("is_update") ;
                        // isUpdate is passed on as the raw string from the server. The dialog
                        // decides how to treat it.
                        UpdateAppDialog.createUpdateAppDialog(AboutActivity.this, title, explain, isUpdate, new OnAskDialogCallBack() {
                            @Override
                            public void onokey(Dialog dialog) {
                                dialog.dismiss();
                                // store_url becomes the APK path that update hands to
                                // DownloadService.
                                update(store_url);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dismissLoadingDialog();
                        ToastUtil.showToast(response.optString("message"));

                    }
                }

            }

            @Override
            public void failedRequest(String exception) {
                dismissLoadingDialog();
            }

        });
    }

    /**
     * Set when the service connects and cleared on disconnect. Progress is read through
     * localBinder, not this field.
     */
    DownloadService downloadService;
    private int progress;
    DownloadService.LocalBinder localBinder;
    /**
     * The progress dialog is created once and reused while the field is non-null. It is reset to 0
     * before the service can report anything.
     */
    private void update( String apkpath) {
        LogUtils.e("apkpath=="+apkpath);
        if (downloadProssDialog == null) {
            downloadProssDialog = new DownloadProssDialog(this, R.style.RcDialog);
        }
        downloadProssDialog.show();
        downloadProssDialog.setProgress(0, "连接服务器中,请等待...");

        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction(DownloadService.ACTION_UPDATE);
        intent.putExtra(DownloadService.EXTRA_APK_PATH, apkpath);
        // Starting the service before binding keeps it running after dismissDialog unbinds, so the
        // bind only serves to reach the binder.
        startService(intent);
        bindService(intent, mConnection, Service.BIND_AUTO_CREATE);
    }


    private DownloadProssDialog downloadProssDialog ;
    /**
     * The binder is cast to DownloadService.LocalBinder, so the service must return that type from
     * onBind.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            downloadService = ((DownloadService.LocalBinder) binder).getService();
            localBinder =(DownloadService.LocalBinder) binder;
            //开始监听进度
            listenProgress();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is cleared here. localBinder keeps the old binder, which
            // the polling stream may still read.
            downloadService = null;
        }
    };
    /**
     * Cleared once progress reaches 100 or the download fails so that takeWhile ends the polling
     * stream; set again as each download starts listening.
     */
    boolean keepPolling = true ;
    //监听进度
    void listenProgress() {
        // Reset here because an earlier download, finished or failed, left it false. Without the
        // reset, the new stream would stop at its first tick.
        keepPolling = true;
        // Polls the binder every 100 ms while progress is at most 100 and keepPolling is still set.
        // Progress 0–99 means downloading, 100 or more means done, and -100 means failure.
        Observable.interval(100, TimeUnit.MILLISECONDS)
                .takeWhile(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        // The first tick arrives on RxJava's computation scheduler, so this check
                        // runs off the main thread before observeOn.
                        return localBinder.getProgress() <= 100 && keepPolling;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("onCompleted");
                        LogUtils.e(localBinder.getDownloadExceptionInfo());

                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError=="+e.toString());
                    }
                    @Override
                    public void onNext(Object tick) {
                        // Progress is read again here, so the value may differ from the one
                        // takeWhile just checked.
                        progress = localBinder.getProgress();
                        LogUtils.e("当前app下载进度:"+progress);

                        if (progress < 100 && progress >= 0) {//完成前，一直回传进度
                            if (downloadProssDialog != null) {
                                // show() is called on each tick to bring the dialog back if it was
                                // hidden.
                                downloadProssDialog.show();
                                downloadProssDialog.setProgress(progress, "正在下载中...");
                            }
                        } else if (progress >= 100) {//下载完成
                            // For example, when progress reads 100, takeWhile still lets this tick
                            // through (100 <= 100). This branch clears the flag, and the next tick
                            // ends the stream with onCompleted.
                            keepPolling = false;
                            LogUtils.e("下载完成" + keepPolling);
                            dismissDialog();
                        } else if (progress == -100) {//下载异常
                            // Ends the stream at the next takeWhile check, as a finished download
                            // does; the counter limits the error to a single toast.
                            keepPolling = false;
                            dismissDialog();
                            if (isException==0){
                                  isException ++;
                            Log.e("localBinder异常",localBinder.getDownloadExceptionInfo());
                            ToastUtil.showToast(localBinder.getDownloadExceptionInfo());}
                        }
                    }
                });
    }
    /**
     * Dropping the dialog reference makes the next update build a fresh dialog.
     */
    private void dismissDialog() {
        if (downloadProssDialog != null) {
            downloadProssDialog.dismiss();
            // Runs before unbinding, while the binder is still connected, so the service learns
            // the download ended.
            localBinder.setDownloadEnd();
            downloadProssDialog = null;
        }
        // Runs even when the dialog is already gone.
        unbindService(mConnection);
    }
}
