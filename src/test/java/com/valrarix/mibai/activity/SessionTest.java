/*
 * Drives four session cases through Robolectric screens backed by the shared test server. The
 * first is the map's start-up refresh of the stored profile. The other three are forced logouts: a
 * member id the server refuses, a JPush broadcast that signs the user out, and stale tokens met on
 * a partner screen. Each logout case ends in assertLoggedOut, which checks the started login
 * screen, the finishing source, the latest toast and the stored member id.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.LoginActivityTest.prefs;
import static com.valrarix.mibai.activity.LoginActivityTest.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valrarix.mibai.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Session jobs: the map's silent re-login (B6), logout by push (B7), an expired session on a screen (B8). */
public class SessionTest extends AppTestBase {

    /**
     * Takes the Intent from waitNext before the other checks, so they run after the switch to
     * login has begun. A logged-out state is recognised by member_id reading as the empty string.
     * The Intent is returned so a caller can also check its flags.
     */
    private static Intent assertLoggedOut(Activity from, String toast) throws Exception {
        Intent login = waitNext(from);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(from.isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("member_id"));
        return login;
    }

    @Test
    public void mapRefreshesTheStoredSession() throws Exception {
        String nickname = signIn("13800000000").nickname;
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls because the refresh is asynchronous. The nickname returned by signIn appearing in
        // the preferences shows the map stored the server's profile, and is_partner is then read
        // from that same stored session.
        waitUntil(() -> nickname.equals(prefs().getString("nickname")));
        assertEquals("1", prefs().getString("is_partner"));
    }

    @Test
    public void mapSendsARefusedSessionToLogin() throws Exception {
        // No signIn here, only a member id the server does not know, so the map's session check is
        // refused.
        prefs().put("member_id", "999999");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertLoggedOut(main, "登录已失效，请重新登录");
    }

    @Test
    public void pushLogoutSendsToLogin() throws Exception {
        signIn("13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !prefs().getString("nickname").isEmpty());
        // Shaped as the JPush SDK delivers a received notification: the app's package as category
        // and a JSON extra whose type is login_out.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"login_out\"}");
        main.sendBroadcast(push);
        Intent login = assertLoggedOut(main, "您的账号已在其他设备登录，请重新登录");
        // Only the push path is asserted to set CLEAR_TOP on the login Intent.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void expiredSessionOnAScreenSendsToLogin() throws Exception {
        signIn("13800000000");
        server.login("13800000000"); // signed in again on another device: the tokens here are stale
        // The screen's first request carries the tokens from the earlier sign-in, which the second
        // login has replaced.
        PartnerPlanActivity plan = Robolectric.buildActivity(PartnerPlanActivity.class).setup().get();
        assertLoggedOut(plan, "登录已失效，请重新登录");
    }
}
