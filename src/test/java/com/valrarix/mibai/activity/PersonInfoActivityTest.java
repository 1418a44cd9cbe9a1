/*
 * Drives the personal-info screen and the screens it opens through Robolectric, against the stub
 * server. Each test signs in its own mobile through personInfo, which returns only once the
 * profile has loaded. Each click then takes the Intent the screen started from its shadow and
 * builds the next activity from it, so extras pass between screens as on a device. Results are
 * read from views, the latest toast and the saved preferences.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.LoginActivityTest.click;
import static com.valrarix.mibai.activity.LoginActivityTest.prefs;
import static com.valrarix.mibai.activity.LoginActivityTest.waitNext;
import static com.valrarix.mibai.activity.LoginActivityTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Profile jobs K2-K6: personal info, nickname, identity (B9 from here, AuthInfoActivity), and a new
 * mobile, which the login screen that the change opens receives (B5).
 */
public class PersonInfoActivityTest extends AppTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Blocks until the nickname view shows the default name, so callers never read views before
     * the profile arrives. The default is the fixed prefix plus the mobile's last four digits:
     * "13900000202".substring(7) gives "0202".
     */
    private PersonInfoActivity personInfo(String mobile) throws Exception {
        signIn(mobile);
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        String nickname = "骑友" + mobile.substring(7);
        waitUntil(() -> nickname.equals(text(info, R.id.show_names)));
        return info;
    }

    @Test
    public void showsTheMaskedMobileNicknameAndIdentity() throws Exception {
        PersonInfoActivity info = personInfo("13900000201");
        // The mask keeps the first three and the last four digits, so 13900000201 becomes
        // 139****0201.
        assertEquals("139****0201", text(info, R.id.show_mobile));
        assertEquals("未认证", text(info, R.id.show_auth));
        assertEquals("0", prefs().getString("is_partner"));
    }

    @Test
    public void changesTheNickname() throws Exception {
        PersonInfoActivity info = personInfo("13900000202");
        click(info, R.id.click_nickname);
        // Consumes the Intent the click started, so the edit screen gets exactly the extras the
        // info screen sent.
        Intent edit = shadowOf(info).getNextStartedActivity();
        ChangNameActivity change = Robolectric.buildActivity(ChangNameActivity.class, edit).setup().get();
        assertEquals("骑友0202", text(change, R.id.nickname));
        ((EditText) change.findViewById(R.id.nickname)).setText("小明");
        click(change, R.id.save_name);
        assertTrue(change.isFinishing());
        waitToast("修改成功");
        // The still-open info screen shows the new name without being rebuilt, and the same name
        // is saved under nickname.
        assertEquals("小明", text(info, R.id.show_names));
        assertEquals("小明", prefs().getString("nickname"));
    }

    @Test
    public void verifiesIdentityThenShowsIt() throws Exception {
        PersonInfoActivity info = personInfo("13900000203");
        click(info, R.id.click_auth);
        Intent verify = shadowOf(info).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("1", verify.getExtras().getString("isBackAuth"));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, verify).setup().get();
        ((EditText) auth.findViewById(R.id.auth_name)).setText("王五");
        ((EditText) auth.findViewById(R.id.auth_card)).setText("33010219900101123X");
        click(auth, R.id.auth_submit);
        waitToast("认证成功");
        assertTrue(auth.isFinishing());
        // Verification finishes on another screen, so the test waits for the info screen's
        // identity text to change by itself.
        waitUntil(() -> "已认证".equals(text(info, R.id.show_auth)));

        // Once the member is verified, the same click opens AuthInfoActivity instead of
        // AuthActivity.
        click(info, R.id.click_auth);
        Intent shown = shadowOf(info).getNextStartedActivity();
        AuthInfoActivity authInfo = Robolectric.buildActivity(AuthInfoActivity.class, shown).setup().get();
        assertEquals("王五", text(authInfo, R.id.auth_info_name));
        // The card keeps its first four and last four characters, with ten stars between them.
        assertEquals("3301**********123X", text(authInfo, R.id.auth_info_card));
    }

    @Test
    public void changesTheMobileAndLogsOut() throws Exception {
        PersonInfoActivity info = personInfo("13900000204");
        click(info, R.id.click_mobile);
        ShowMobileModiftyActivity change = Robolectric.buildActivity(ShowMobileModiftyActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        click(change, R.id.change);
        // Pressing change with no new mobile only shows a prompt toast.
        assertEquals("请输入新手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_mobile_new)).setText("13900000214");
        click(change, R.id.get_code);
        waitToast("验证码已发送");
        ((EditText) change.findViewById(R.id.et_code)).setText(server.lastCode());
        click(change, R.id.change);
        // A successful change signs the member out: the next screen is login, member_id is
        // emptied, and the new mobile is prefilled there.
        Intent next = waitNext(change);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("手机号已修改，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("member_id"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("13900000214", text(login, R.id.login_mobile));
    }
}
