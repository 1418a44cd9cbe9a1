/*
 * Checks that a partner can set up a station from SettingPointsActivity. The screen opens with one
 * area and the server's coordinates. A submit with every field empty is refused with the name
 * toast. After the name, range, number and address are typed, a second submit saves the station
 * and closes the screen with a success toast.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** J14 a partner sets up a station at the map's centre. */
public class SettingPointsActivityTest extends AppTestBase {

    @Test
    public void partnerSetsUpAStation() throws Exception {
        signIn("13800000000");
        // The area travels as two parallel one-item lists, id "1" and its name, and the server's
        // coordinates stand for the map centre.
        Intent fromMy = new Intent(RuntimeEnvironment.getApplication(), SettingPointsActivity.class)
                .putStringArrayListExtra("AreaId", new ArrayList<>(Collections.singletonList("1")))
                .putStringArrayListExtra("AreaName", new ArrayList<>(Collections.singletonList("西湖服务区")))
                .putExtra("lat", StubServer.LAT).putExtra("lng", StubServer.LNG);
        SettingPointsActivity a = Robolectric.buildActivity(SettingPointsActivity.class, fromMy).setup().get();
        // Every field is still empty, so the submit must stop at the name check without reaching
        // the network.
        a.findViewById(R.id.sub_points).performClick();
        assertEquals("请输入网点名称", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.name)).setText("曙光路站");
        ((EditText) a.findViewById(R.id.network_ranage)).setText("50");
        ((EditText) a.findViewById(R.id.network_number)).setText("10");
        ((EditText) a.findViewById(R.id.city_path)).setText("浙江省杭州市西湖区曙光路");
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(R.id.sub_points).performClick();
        // The save goes through the network, so the test polls for the screen to finish instead of
        // asserting right after the click.
        waitUntil(a::isFinishing);
        assertEquals("站点设置成功", ShadowToast.getTextOfLatestToast());
    }
}
