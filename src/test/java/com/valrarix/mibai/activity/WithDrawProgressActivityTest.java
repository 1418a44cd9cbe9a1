/*
 * Opens the withdrawal progress screen, checks its title text, and checks that the back button
 * finishes it.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J13 the withdrawal progress page: a static page that back closes. */
public class WithDrawProgressActivityTest extends AppTestBase {

    @Test
    public void showsTheProgressPageAndBackCloses() {
        WithDrawProgressActivity a = Robolectric.buildActivity(WithDrawProgressActivity.class).setup().get();
        assertEquals("提现进度", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The back view finishes the activity with no other step.
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
