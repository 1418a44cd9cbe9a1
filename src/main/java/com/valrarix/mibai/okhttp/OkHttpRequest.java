/*
 * Sends asynchronous GET and JSON-body POST requests through XHttp and delivers each result to an
 * XCallBack on the Android main thread. The three POST variants differ only in headers: none, a
 * stored token plus area, or a stored member token. Any non-empty response body goes to
 * onResponse, while an empty body or an XHttp error goes to failedRequest. Instances are normally
 * reached through the lazily created singleton, and the client given on the first initClient or
 * getInstance call is the one it keeps.
 */
package com.valrarix.mibai.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.GetRequest;
import com.xuexiang.xhttp2.request.PostRequest;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class OkHttpRequest {

    /**
     * Volatile is needed for the double-checked locking in initClient, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile OkHttpRequest mInstance;
    private OkHttpClient mOkHttpClient;

    /**
     * Both methods are invoked on the main thread. A JSONException thrown from onResponse is
     * caught and only printed, so failedRequest is not called in that case.
     */
    public interface XCallBack {
        void onResponse(String results) throws JSONException;//成功回调

        void failedRequest(String errorMessage);//失败回调
    }

    /**
     * A null client is replaced with a default OkHttpClient, so the field is never null.
     */
    public OkHttpRequest(OkHttpClient client) {
        if (client == null) {
            this.mOkHttpClient = new OkHttpClient();
        } else {
            this.mOkHttpClient = client;
        }
    }

    /**
     * Passes null, so if this is the first call the singleton is built with a default
     * OkHttpClient.
     */
    public static OkHttpRequest getInstance() {
        return initClient(null);
    }

    /**
     * Only the first call creates the instance, and the client argument of later calls is ignored.
     * For example, initClient(custom) after getInstance() still returns the instance that holds
     * the default client.
     */
    public static OkHttpRequest initClient(OkHttpClient client) {
        if (mInstance == null) {
            synchronized (OkHttpRequest.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpRequest(client);
                }
            }
        }
        return mInstance;
    }

    /**
     * 异步的get请求
     *
     * @param url      get请求接口
     * @param callback 异步接口回调
     */
    public void getRequest(String url, final XCallBack callback) {
        ((GetRequest) XHttp.get(url).keepJson(true))
                .execute(new CallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Passes e.toString(), which includes the exception class name, unlike
                        // postWithMemberToken, which passes only e.getMessage().
                        onFailedResponse(e.toString(), callback);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A response that StringUtils.isEmpty rejects is sent to failedRequest
                        // with that same empty value as the message.
                        if (!StringUtils.isEmpty(response)) {
                            onSuccessResponse(response, callback);
                        } else {
                            onFailedResponse(response, callback);
                        }
                    }
                });
    }

    /**
     * 异步普通的post提交
     */
    public void postNormalRequests(String url, String requestparams, final XCallBack callback) {
        // Only a NullPointerException raised while building or dispatching the request is caught
        // here. Network and server errors arrive later through onError.
        try {
            ((PostRequest) XHttp.post(url).upJson(requestparams).keepJson(true))
                    .execute(new CallBack<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(ApiException e) {
                            LogUtils.e("请求失败=" + e.getMessage());
                            onFailedResponse(e.toString(), callback);
                        }

                        @Override
                        public void onSuccess(String response) throws Throwable {
                            if (!StringUtils.isEmpty(response)) {
                                onSuccessResponse(response, callback);
                                // These logs run right after the success runnable is posted, so
                                // they usually appear before the callback itself runs on the main
                                // thread.
                                LogUtils.e("请求参数="+requestparams);
                                LogUtils.e("请求成功="+response);
                            } else {
                                onFailedResponse(response, callback);
                                LogUtils.e("请求失败="+response);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * 异步的post请求提交
     *
     * @param url           post请求地址
     * @param requestparams post请求的参数
     * @param callback      异步接口回调
     */
    public void postRequests(String url, String requestparams, final XCallBack callback) {
        try {
            // Token and area are read from SharedUtil at call time, so each request carries
            // whatever values are stored at that moment.
            String token=SharedUtil.getToken();
            String area=SharedUtil.getArea();
            ((PostRequest) XHttp.post(url).upJson(requestparams).keepJson(true)
                    .headers("token",token)
                    .headers("area",area))
                    .execute(new CallBack<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(ApiException e) {
                            LogUtils.e("请求失败:" + e.getMessage());
                            onFailedResponse(e.toString(), callback);
                        }

                        @Override
                        public void onSuccess(String response) {
                            if (!StringUtils.isEmpty(response)) {
                                onSuccessResponse(response, callback);
                                LogUtils.e("请求地址:" + url);
                                LogUtils.e("请求参数:" + requestparams);
                                LogUtils.e("请求成功:" + response);
                            } else {
                                onFailedResponse(response, callback);
                                LogUtils.e("请求失败:" + response);
                            }
                        }
                    });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public void postWithMemberToken(String url, String requestParams, final XCallBack callback) {
        try {
            // Only the member token is sent as the token header, and no area header is added.
            String memberToken = SharedUtil.getMemberToken();

            ((PostRequest) XHttp.post(url).upJson(requestParams).keepJson(true)
                    .headers("token", memberToken))
                    .execute(new CallBack<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(ApiException e) {
                            LogUtils.e("请求失败:" + e.getMessage());
                            // Unlike the other methods, this passes getMessage(), which may be
                            // null, to failedRequest.
                            onFailedResponse(e.getMessage(), callback);
                        }

                        @Override
                        public void onSuccess(String response) {
                            if(!StringUtils.isEmpty(response)){
                                onSuccessResponse(response,callback);
                            }else{
                                onFailedResponse(response,callback);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whichever thread
     * XHttp reports from. Both delivery helpers share it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    //主线程处理请求结果
    private void onSuccessResponse(final String result, final XCallBack callBack) {
        // The callback is posted rather than called directly so that UI code in it runs on the
        // main thread. A null callback makes the result silently dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        callBack.onResponse(result);
                    } catch (JSONException e) {
                        // A parse failure in the caller's onResponse ends here and never reaches
                        // failedRequest.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void onFailedResponse(final String result, final XCallBack callBack) {
        // Failure results take the same main-thread hop as successes, so callers see both kinds of
        // result on the same thread and in posting order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.failedRequest(result);
                }
            }
        });
    }
}
