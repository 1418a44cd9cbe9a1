/*
 * Drives the app's push receiver with broadcasts shaped as JPush sends them, then checks which
 * screen each push opens and which extras it passes along.
 */
package com.valrarix.mibai.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.activity.MessageDeatilsActivity;
import com.valrarix.mibai.activity.PaySuccessActivity;
import com.valrarix.mibai.activity.RidingPriceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.jpush.android.api.JPushInterface;

/** L4 push notifications as JPush broadcasts them to the app's receiver, L5 a ride ended by the server. */
public class ReceivedMessageTest extends AppTestBase {

    /**
     * Sends one broadcast carrying the JSON payload under JPush's extra key, runs the main looper
     * so the receiver handles it, and returns the next activity the app started, or null if none
     * was started.
     */
    private static Intent push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The package-name category and the explicit package limit delivery to this app's own
        // receivers.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void paymentNotificationShowsSuccessAndOpenedMessageShowsIt() {
        Intent paid = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"paymentSuccess\"}");
        assertEquals(PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        // Each push call takes one started activity off the queue, so this call sees only the
        // activity the opened notification started.
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"system\",\"ids\":\"7\"}");
        assertEquals(MessageDeatilsActivity.class.getName(), opened.getComponent().getClassName());
        // The payload's ids value comes back as the id extra.
        assertEquals("7", opened.getStringExtra("id"));
    }

    @Test
    public void rideEndedByTheServerShowsItsPrice() {
        // The shadow media player fails on a data source it has no info for, so every source is
        // given a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // Robolectric plays no audio
        Intent price = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"order\",\"ids\":\"105\"}");
        assertEquals(RidingPriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("105", price.getStringExtra("id"));
        // The type extra is pushEnd, not the payload's own type of order.
        assertEquals("pushEnd", price.getStringExtra("type"));
    }
}
