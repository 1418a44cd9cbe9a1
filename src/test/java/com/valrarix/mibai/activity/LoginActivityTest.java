/*
 * Drives the login screen and the screens it leads to against the stub server. The tests check
 * input validation, sending the code, the login result and replies that are not JSON. A successful
 * login ends on the map, on identity verification or on the deposit screen. logIn requests a code,
 * reads the code the server issued back from the server, and submits it. Outcomes are read three
 * ways: from toasts, from started intents drained by waitNext, and from the app's preference file
 * and SharedUtil tokens. The static helpers are package-visible, and assertPage also fetches each
 * legal page over HTTP to show the server really serves it.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.CountDownButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Login jobs B1-B4 (with replies that are not JSON), and identity verification right after a first login (B9). */
public class LoginActivityTest extends AppTestBase {

    /**
     * Runs before every test, so SMS permissions are already held by the application when a screen
     * is built.
     */
    @Before
    public void smsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    /** Taps, then lets the main looper re-arm ButterKnife's click debounce. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SPUtils prefs() {
        // Opens the same preference file the app writes, by its Constant.cfgFileName name in
        // private mode, so tests can read what the app stored.
        return new SPUtils(RuntimeEnvironment.getApplication(), Constant.cfgFileName, Context.MODE_PRIVATE);
    }

    static void waitToast(String text) throws Exception {
        // Passes as soon as the latest toast equals the text. A matching toast left over from
        // earlier would satisfy it at once, which is why ShadowToast.reset() runs before a
        // repeated wait.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen started (a permission request is none). */
    static Intent waitNext(Activity from) throws Exception {
        // A one-element array gives the lambda a mutable slot, because captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Drains started intents until one has a component. Intents without one, such as a
            // permission request, are popped and discarded, so later calls do not see them.
            while (next[0] == null && shadowOf(from).peekNextStartedActivity() != null) {
                Intent i = shadowOf(from).getNextStartedActivity();
                next[0] = i.getComponent() != null ? i : null;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Asks for a code for the mobile, types it in and taps login. */
    private LoginActivity logIn(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        click(login, R.id.countdown);
        // The code is only known once the server has answered, so the toast is awaited before the
        // server's last issued code is typed in.
        waitToast("验证码已发送");
        ((EditText) login.findViewById(R.id.login_password)).setText(server.lastCode());
        click(login, R.id.login);
        return login;
    }

    static String fetch(String url) throws Exception {
        // Reads the URL straight from the server, outside the app, and decodes the body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void requestCodeChecksTheNumberThenCountsDown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CountDownButton countdown = login.findViewById(R.id.countdown);
        // An empty number is rejected before any request is sent.
        countdown.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_mobile)).setText("1380000");
        countdown.performClick();
        assertEquals("手机号必须为11位", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_mobile)).setText("13900000101");
        countdown.performClick();
        waitToast("验证码已发送");
        // Right after sending, the button is counting down with more than two seconds left.
        assertTrue(countdown.getmCurrentmillis() > 2000);
        // A tap during the count-down only shows the wait toast and does not request another code.
        countdown.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("秒后重新获取"));
    }

    @Test
    public void loginChecksTheFieldsAndTheCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fields are checked in order: the number first, then the code.
        click(login, R.id.login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13900000102");
        click(login, R.id.login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_password)).setText("abcdef");
        click(login, R.id.login);
        waitToast("验证码错误或已失效");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void repliesThatAreNotJsonEndTheWaitWithANetworkError() throws Exception {
        // Both endpoints now return a body that is not JSON.
        server.replies.put(Url.GETCODE, "<html>502 Bad Gateway</html>");
        server.replies.put(Url.LOGIN, "<html>502 Bad Gateway</html>");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13900000105");
        click(login, R.id.countdown);
        waitToast("网络错误，请稍后重试");
        // After the error, the progress dialog is closed and the button offers another request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("重新获取", ((TextView) login.findViewById(R.id.countdown)).getText().toString());

        // Clears the earlier toast, so the next wait cannot pass on the same text left from the
        // code request.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        click(login, R.id.login);
        waitToast("网络错误，请稍后重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void verifiedMemberLogsInToTheMap() throws Exception {
        // This number is expected to be a seeded member who is already verified. The app stores
        // member id 101 and partner flag 1 from the reply, along with both tokens.
        LoginActivity login = logIn("13800000000");
        assertEquals(MainActivity.class.getName(), waitNext(login).getComponent().getClassName());
        assertEquals("101", prefs().getString("member_id"));
        assertEquals("1", prefs().getString("is_partner"));
        assertFalse(SharedUtil.getToken().isEmpty());
        assertFalse(SharedUtil.getMemberToken().isEmpty());
    }

    @Test
    public void newMemberVerifiesIdentityThenReachesTheMap() throws Exception {
        LoginActivity login = logIn("13900000103");
        Intent next = waitNext(login);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // isBackAuth "2" is passed to the verification screen when it is entered from a first
        // login.
        assertEquals("2", next.getExtras().getString("isBackAuth"));
        assertTrue(login.isFinishing());

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        ((EditText) auth.findViewById(R.id.auth_name)).setText("李四");
        ((EditText) auth.findViewById(R.id.auth_card)).setText("12345");
        click(auth, R.id.auth_submit);
        waitToast("请输入正确的身份证号");
        ((EditText) auth.findViewById(R.id.auth_card)).setText("330102199001011234");
        click(auth, R.id.auth_submit);
        assertEquals(MainActivity.class.getName(), waitNext(auth).getComponent().getClassName());
        // The app stores the card masked: the first four and last four digits of the eighteen,
        // with ten asterisks between.
        assertEquals("3301**********1234", prefs().getString("card"));
    }

    @Test
    public void memberWithoutDepositGoesToTheDeposit() throws Exception {
        // Creates the member on the server before the app logs in, giving them a card so
        // verification is skipped and a deposit of 0 so the deposit screen comes next.
        StubServer.User member = server.login("13900000104");
        member.card = "3301**********0000";
        member.deposit = 0;
        LoginActivity login = logIn("13900000104");
        Intent next = waitNext(login);
        assertEquals(DepositActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getExtras().getString("isDespoitBack"));
    }

    @Test
    public void agreementAndPrivacyPagesOpen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click is followed at once by popping its intent, so the agreement and privacy
        // intents are kept apart.
        click(login, R.id.user_protocol);
        Intent agreement = shadowOf(login).getNextStartedActivity();
        click(login, R.id.user_privacy);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertPage(Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get(), "useagree", "用户协议");
        assertPage(Robolectric.buildActivity(PrivacyPolicyWebviewActivity.class, privacy).setup().get(), "privacy", "隐私政策");
    }

    /** The screen shows the title and loads the backend's page of that name, which the server serves. */
    static void assertPage(Activity page, String name, String title) throws Exception {
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The expected address is base URL + "/h5/" + name + ".html", so "useagree" gives
        // base/h5/useagree.html.
        assertEquals(server.baseUrl() + "/h5/" + name + ".html", url);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(fetch(url).contains(title));
    }

    @Test
    public void backGoesToTheMap() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back from login opens the map and finishes the login screen.
        click(login, R.id.back);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
