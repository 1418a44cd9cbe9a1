/*
 * Checks the About screen's version text and that each of three rows opens its matching page,
 * built from the intent its click recorded.
 */
package com.valrarix.mibai.activity;

import static com.valrarix.mibai.activity.LoginActivityTest.assertPage;
import static com.valrarix.mibai.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** About (K7, without the update check): the version, and the licence, introduction and privacy pages. */
public class AboutActivityTest extends AppTestBase {

    /**
     * Robolectric records the started activity without creating it, so the page is built from that
     * intent. Each call consumes one recorded intent, so it must directly follow its own click.
     */
    private static Activity open(Activity from, int id, Class<? extends Activity> page) {
        click(from, id);
        return Robolectric.buildActivity(page, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheVersionAndOpensTheDocuments() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.ver)).getText().toString());
        assertPage(open(about, R.id.txt1, WebViewActivity.class), "software", "软件许可协议");
        assertPage(open(about, R.id.click_info, WebViewActivity.class), "info", "功能介绍");
        assertPage(open(about, R.id.txt2, PrivacyPolicyWebviewActivity.class), "privacy", "隐私政策");
    }
}
