/*
 * Robolectric tests that sign a member in against the stub server, build the message screens and
 * poll with waitUntil until the server's replies reach the views. The list is read through text,
 * which gives null rather than throwing while a row is not yet bound, so every wait can keep
 * polling. The tests cover tapping a row to mark it read and open it, long-pressing to delete it,
 * the details screen loaded by its id extra, and JPush broadcasts that reload the list and open a
 * message. The last test checks that reading a message and going back hides the unread badge on a
 * MainActivity that stays alive.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.server.StubServer;
import com.valrarix.mibai.view.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Jobs G1-G4: the message list (read, open, delete), a message's details, and the system push. */
public class MessageActivityTest extends AppTestBase {

    /** The text of view id in list row i, or null while that row is not laid out. */
    private static String text(RecyclerView list, int i, int id) {
        // A position that is not laid out has no view holder, so a null row means "not yet" and is
        // passed on as null.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
        View v = row == null ? null : row.itemView.findViewById(id);
        // A row whose layout has no view with this id also gives null; any view that is found is
        // assumed to be a TextView.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void tapReadsAndOpensMessageLongPressDeletesIt() throws Exception {
        signIn("13900000101");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Rows arrive with an asynchronous reply, so reading row 0 straight after setup would find
        // an empty list.
        waitUntil(() -> "欢迎使用共享单车".equals(text(list, 0, R.id.title)));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView title = row.findViewById(R.id.title);
        // The unread colour is recorded rather than hard-coded, so the later wait only needs it to
        // change.
        int unread = title.getCurrentTextColor();

        row.findViewById(R.id.click_message).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so later checks do
        // not see it again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDeatilsActivity.class.getName(), next.getComponent().getClassName());
        // The colour changes only after the mark-read reply, hence the wait before comparing it
        // with nav_color_txt.
        waitUntil(() -> title.getCurrentTextColor() != unread);
        assertEquals(activity.getResources().getColor(R.color.nav_color_txt), title.getCurrentTextColor());

        row.findViewById(R.id.click_message).performLongClick();
        // A long press must open the swipe menu first, because the delete button sits in it.
        assertTrue(((SwipeMenuLayout) row).isExpand);
        row.findViewById(R.id.delete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, one item remains and row 0 has a holder but no title view, so no
        // message row is left in the list.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && text(list, 0, R.id.title) == null);
    }

    @Test
    public void detailsShowTheMessage() throws Exception {
        StubServer.User user = signIn("13900000102");
        // sendMessage gives an int id, but the details screen reads its "id" extra as a String, so
        // it is converted with String.valueOf.
        int id = server.sendMessage(user, "骑行提醒", "请在站点范围内还车。");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDeatilsActivity.class).putExtra("id", String.valueOf(id));
        MessageDeatilsActivity activity = Robolectric.buildActivity(MessageDeatilsActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.art_title);
        // The content and time are checked only once the title shows, which means the details
        // reply has been applied.
        waitUntil(() -> "骑行提醒".equals(title.getText().toString()));
        assertEquals("请在站点范围内还车。", ((TextView) activity.findViewById(R.id.art_content)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.art_time)).getText().length() > 0);
    }

    @Test
    public void systemPushReloadsTheListAndOpensTheMessage() throws Exception {
        StubServer.User user = signIn("13900000103");
        Application app = RuntimeEnvironment.getApplication();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The first load has to finish first, so that a reload caused by the push can be told
        // apart from it.
        waitUntil(() -> text(list, 0, R.id.title) != null);

        int id = server.sendMessage(user, "系统维护通知", "今晚系统维护。");
        // The same extra, with type "system" and the new message id in "ids", is sent with both
        // the received and the opened broadcasts.
        String extra = "{\"type\":\"system\",\"ids\":\"" + id + "\"}";
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // The new message at the top with a second row below it shows the whole list was reloaded,
        // not just replaced by the pushed item.
        waitUntil(() -> "系统维护通知".equals(text(list, 0, R.id.title)) && text(list, 1, R.id.title) != null);

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // The opened notification starts the details screen from the application context, so the
        // started intent is looked for on the application's shadow, not the activity's.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDeatilsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(id), next.getStringExtra("id"));
    }

    @Test
    public void readingThenBackClearsTheMapsUnreadBadge() throws Exception {
        signIn("13900000104");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = main.findViewById(R.id.unread_msg);
        // The badge must be visible first; otherwise the final GONE check would pass without
        // anything being read.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> text(list, 0, R.id.title) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_message).performClick();
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        // The read colour is the sign that the mark-read reply arrived before the test leaves the
        // screen.
        waitUntil(() -> title.getCurrentTextColor() == activity.getResources().getColor(R.color.nav_color_txt));
        activity.findViewById(R.id.back).performClick();
        // The back button finishes the message screen, and the still-running MainActivity must
        // then hide its badge.
        waitUntil(() -> activity.isFinishing() && badge.getVisibility() == View.GONE);
    }
}
