package com.valrarix.mibai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Context;

import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.NoDoubleClickUtils;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.SharedUtil;
import com.xuexiang.xhttp2.request.BaseRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;

/**
 * Shared by the tests: one backend stand-in per class loader (util.Url reads mibai.base_url once,
 * when it is loaded), a fresh-process reset before each test and a wait on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server = StubServer.start(0);

    static {
        System.setProperty("mibai.base_url", server.baseUrl());
    }

    /** As a fresh process: no earlier test's screens on the event bus, the app's statics reset, clicks re-armed. */
    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Constant.type = 1;
        Constant.latLng = null;
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server.dropped.clear();
        server.replies.clear();
    }

    /** Signs a member in as the login screen leaves it: the prefs and tokens the other screens read. */
    protected static StubServer.User signIn(String mobile) {
        StubServer.User user = server.login(mobile);
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication(), Constant.cfgFileName, Context.MODE_PRIVATE);
        sp.put("member_id", user.memberId);
        sp.put("mobile", user.mobile);
        sp.put("card", user.card);
        sp.put("is_deposit", user.deposit > 0 ? "1" : "0");
        SharedUtil.setToken(user.token);
        SharedUtil.setMemberToken(user.memberToken);
        return user;
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until every request made so far is answered and its answer handled on the main thread. */
    protected static void answered() throws Exception {
        OkHttpClient client = ReflectionHelpers.getStaticField(BaseRequest.class, "CLIENT");
        waitUntil(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
