/*
 * Covers the feedback form and the full-screen photo viewer. pickPhoto writes a small PNG into the
 * public pictures folder and picks it through the NineView's last tile and the album choice,
 * waiting for one more tile. The first test checks the empty-input toast, the character counter
 * and a successful send. The second picks three photos, opens the first in BigImageActivity and
 * pages through before a tap closes the viewer.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.view.ninegride.NineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs H3 (general feedback with photos) and H7 (a picked photo full screen). */
public class FeedBackActivityTest extends AppTestBase {

    /** Puts an image into the device's pictures folder and picks it from the album through the add tile. */
    static String pickPhoto(NineView nine) throws Exception {
        // The file must exist before the album is opened; every call rewrites the same bike.png.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bike.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The add tile is the last child, so the count is read before picking; afterwards the add
        // tile sits one place further right.
        int tiles = nine.getChildCount();
        ((ViewGroup) nine.getChildAt(tiles - 1)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitUntil(() -> nine.getChildCount() == tiles + 1);
        return file.getAbsolutePath();
    }

    @Test
    public void feedbackWithPhotoIsSent() throws Exception {
        signIn("13800000000");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.sub_feedback).performClick();
        assertEquals(activity.getString(R.string.feed_txt4), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.input)).setText("站点太少了");
        // The counter shows the typed length, 5 for the five characters of 站点太少了, followed by
        // feed_txt5.
        assertEquals("5" + activity.getString(R.string.feed_txt5),
                ((TextView) activity.findViewById(R.id.editor_font_count)).getText().toString());
        pickPhoto(activity.findViewById(R.id.nine));
        activity.findViewById(R.id.sub_feedback).performClick();
        // Sending finishes the screen only after the reply is handled, so this wait also covers
        // the request.
        waitUntil(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPhotoOpensFullScreenAndTapCloses() throws Exception {
        signIn("13800000000");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        NineView nine = activity.findViewById(R.id.nine);
        String path = pickPhoto(nine);
        // Three picks of the same file give three tiles, so path belongs to tile 0, the one tapped
        // next.
        pickPhoto(nine);
        pickPhoto(nine);
        ((ViewGroup) nine.getChildAt(0)).getChildAt(0).performClick();
        Intent big = shadowOf(activity).getNextStartedActivity();
        // The viewer receives the picked paths in the data extra, the first tile's path first.
        assertEquals(path, big.getStringArrayListExtra("data").get(0));

        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        ViewPager pager = viewer.findViewById(R.id.big_image_pager);
        // ViewPager keeps one neighbour on each side, so at page 0 only pages 0 and 1 exist: two
        // children out of three pages.
        waitUntil(() -> pager.getChildCount() == 2);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to the middle, to the last, back and to the first makes the pager build and drop
        // pages, ending again with pages 0 and 1.
        for (int page : new int[]{1, 2, 1, 0}) {
            pager.setCurrentItem(page);
        }
        waitUntil(() -> pager.getChildCount() == 2);
        // The test takes child 0 as the shown page; tapping it finishes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }
}
