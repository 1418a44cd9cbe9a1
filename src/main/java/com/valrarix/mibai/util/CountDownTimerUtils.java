/*
 * A Runnable on the main-thread Handler works out the time left from a fixed stop time on the
 * elapsed-realtime clock, so late ticks do not add up. Pausing removes the pending Runnable and
 * saves what is left in pausedLeft, and continuing restarts from that amount, so paused time is
 * not counted. run() is the one place that sets the stop time.
 */
package com.valrarix.mibai.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down timer on the main thread that can pause and continue. Like CountDownTimer, start()
 * ticks at once and then every interval; a total of Long.MAX_VALUE runs until cancelled.
 */
public abstract class CountDownTimerUtils {

    private final long millisInFuture;
    private final long countdownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    /**
     * -1 means not paused; 0 or more is the millis left at pause, so a pause right at the end
     * stores 0 and onContinue then finishes at once.
     */
    private long pausedLeft = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            // Waits at most the time left, so the last wait lands on the stop time rather than
            // past it.
            handler.postDelayed(this, Math.min(countdownInterval, left));
        }
    };

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimerUtils start() {
        run(millisInFuture);
        return this;
    }

    public synchronized void cancel() {
        handler.removeCallbacks(tick);
        pausedLeft = -1;
    }

    public synchronized void onPause() {
        if (pausedLeft < 0) {
            handler.removeCallbacks(tick);
            pausedLeft = Math.max(0, stopTime - SystemClock.elapsedRealtime());
        }
    }

    public synchronized void onContinue() {
        if (pausedLeft >= 0) {
            run(pausedLeft);
        }
    }

    private void run(long left) {
        handler.removeCallbacks(tick);
        pausedLeft = -1;
        long now = SystemClock.elapsedRealtime();
        // For Long.MAX_VALUE, now + left overflows to a negative number, so the stop time is
        // capped at Long.MAX_VALUE and the timer never reaches it.
        stopTime = now + left < now ? Long.MAX_VALUE : now + left;
        handler.post(tick);
    }
}
