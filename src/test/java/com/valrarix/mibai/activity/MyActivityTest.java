/*
 * Robolectric tests of the member's "my" screen, using the click, prefs, waitNext and waitToast
 * helpers shared from LoginActivityTest. The my helper signs in, marks the account flag in prefs,
 * passes the stub server's coordinates and waits until the member level appears, which shows the
 * user-info reply has been applied. One test checks the shown profile and then taps every entry in
 * turn, checking which screen each one starts. The others confirm a logout through its dialog, and
 * open the station form as the seeded partner and submit it, first empty and then filled in.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.LoginActivityTest.click;
import static com.valrarix.mibai.activity.LoginActivityTest.prefs;
import static com.valrarix.mibai.activity.LoginActivityTest.waitNext;
import static com.valrarix.mibai.activity.LoginActivityTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The "my" page (K1) with its entries and logout, and setting up a station from it (J14). */
public class MyActivityTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private MyActivity my(String mobile) throws Exception {
        signIn(mobile);
        // The flag is written by hand because signIn alone does not go through the login screen
        // that stores it.
        prefs().put("is_account", "1"); // as the login stores it from the server
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)
                .putExtra("lat", StubServer.LAT).putExtra("lng", StubServer.LNG);
        MyActivity my = Robolectric.buildActivity(MyActivity.class, intent).setup().get();
        // An empty member level means the user-info reply has not been applied yet, and every test
        // reads fields that reply fills.
        waitUntil(() -> !text(my, R.id.member_lv).isEmpty());
        return my;
    }

    @Test
    public void showsTheMemberAndOpensEachEntry() throws Exception {
        MyActivity my = my("13900000301");
        assertEquals("骑友0301", text(my, R.id.my_nickname));
        assertEquals("普通会员", text(my, R.id.member_lv));
        // The mobile is shown masked: for "13900000301" the first three digits "139" and the last
        // four "0301" stay, and the four between become asterisks.
        assertEquals("139****0301", text(my, R.id.slip));
        // The unread count comes from its own request, so it is waited for instead of being
        // asserted right away.
        waitUntil(() -> "1条未读".equals(text(my, R.id.msg_number)));
        assertEquals("1.0", text(my, R.id.ver));
        // The list is a flat array of pairs, each a view id followed by the activity class it
        // should start; the loop steps by two and casts each half back.
        Object[] entries = {R.id.click_person_info, PersonInfoActivity.class, R.id.click_partner, PartnerWebViewActivity.class,
                R.id.click_my_activity, WebviewBuyCouponActivity.class, R.id.click_msg, MessageActivity.class,
                R.id.click_help, HelpActivity.class, R.id.click_about, AboutActivity.class, R.id.click_user, WebViewActivity.class,
                R.id.click_my_coupon, CouponWebviewActicity.class, R.id.click_feedback, FeedBackActivity.class,
                R.id.click_my_vetion, ViolationListActivity.class, R.id.my_order, MyOrderActivity.class,
                R.id.my_wallet, MyWalletActivity.class, R.id.click_stoppoint, SettingPointsActivity.class};
        for (int i = 0; i < entries.length; i += 2) {
            click(my, (Integer) entries[i]);
            // Each started intent is consumed here, so the next tap is checked against its own
            // intent only.
            assertEquals(((Class<?>) entries[i + 1]).getName(), waitNext(my).getComponent().getClassName());
        }
    }

    @Test
    public void logsOut() throws Exception {
        MyActivity my = my("13900000302");
        click(my, R.id.logout);
        // Logout first asks for confirmation, so the test presses the yes button of the most
        // recent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_dialog_ask).performClick();
        Intent map = waitNext(my);
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
        // The flags are tested as a bit mask, so other flags on the intent do not matter.
        assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // After logout the stored member_id is the empty string, not a removed key.
        assertEquals("", prefs().getString("member_id"));
        assertTrue(my.isFinishing());
    }

    @Test
    public void partnerSetsUpAStation() throws Exception {
        // This mobile belongs to the seeded partner, the only kind of member whose station form
        // carries a service area.
        MyActivity my = my("13800000000");
        click(my, R.id.click_stoppoint);
        Intent form = waitNext(my);
        // The form receives the partner's area ids and names as parallel string lists.
        assertEquals(Arrays.asList("1"), form.getStringArrayListExtra("AreaId"));
        assertEquals(Arrays.asList("西湖服务区"), form.getStringArrayListExtra("AreaName"));
        // Placed away from the seeded area, so the maps of the other tests keep their stations.
        form.putExtra("lat", StubServer.LAT + 1).putExtra("lng", StubServer.LNG + 1);
        SettingPointsActivity points = Robolectric.buildActivity(SettingPointsActivity.class, form).setup().get();
        click(points, R.id.sub_points);
        // Submitting with no name is stopped on the device with a toast, before any request is
        // sent.
        assertEquals("请输入网点名称", ShadowToast.getTextOfLatestToast());
        ((EditText) points.findViewById(R.id.name)).setText("测试站");
        ((EditText) points.findViewById(R.id.network_ranage)).setText("50");
        ((EditText) points.findViewById(R.id.network_number)).setText("5");
        ((EditText) points.findViewById(R.id.city_path)).setText("测试路1号");
        click(points, R.id.sub_points);
        // With all four fields filled, the second submit goes to the server, and the success toast
        // is followed by the form finishing.
        waitToast("站点设置成功");
        assertTrue(points.isFinishing());
    }
}
