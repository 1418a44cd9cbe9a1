package com.valrarix.mibai.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * "Get code" button that counts down once started. Every tick and the finish go to the callback,
 * which sets the text; a tap by the user is reported with the millis still left (0 when idle).
 */
public class CountDownButton extends Button {
    private long mMillisInFuture = 60 * 1000;
    /**
     * Millis left in the running countdown, 0 when none runs.
     */
    private long mCurrentmillis = 0;
    private CountDownTimer timer;
    private CountDownButtonOperationCallBack callBack;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click listener bound later (ButterKnife) replaces this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickFromUser(mCurrentmillis == 0, mCurrentmillis, CountDownButton.this);
                }
            }
        });
    }

    public void setOnOperationCallBack(CountDownButtonOperationCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Length of the next countdown; a running one keeps its own.
     */
    public CountDownButton millisInFuture(long millis) {
        mMillisInFuture = millis;
        return this;
    }

    public long getmCurrentmillis() {
        return mCurrentmillis;
    }

    /**
     * Starts a new countdown of millisInFuture, dropping one that is running.
     */
    public void start() {
        cancel();
        mCurrentmillis = mMillisInFuture;
        timer = new CountDownTimer(mMillisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrentmillis = millisUntilFinished;
                if (callBack != null) {
                    callBack.onTick(millisUntilFinished, CountDownButton.this);
                }
            }

            @Override
            public void onFinish() {
                mCurrentmillis = 0;
                timer = null;
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Stops the countdown without calling onFinish; a new code may be asked for at once.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mCurrentmillis = 0;
    }

    /**
     * Stops the countdown and drops the callback, so nothing reaches a destroyed screen.
     */
    public void destroy() {
        cancel();
        callBack = null;
    }

    public interface CountDownButtonOperationCallBack {
        void onFinish();

        void onTick(long millisUntilFinished, CountDownButton view);

        void onClickFromUser(boolean isClickFinish, long millis, CountDownButton btn);
    }
}
