/*
 * Builds two variants of a tip dialog on the RcDialog theme, chosen by the type of listener passed
 * in. The first shows the message with okey and cancel buttons and appears 900 ms after the call
 * returns. The second shows it with okey and do_not_show buttons, which stay locked during a
 * countdown whose length is read from the app's private preferences, and it appears at once. In
 * both, a button closes the dialog first and then notifies the listener, which may be null.
 * Touching outside never cancels either variant.
 */
package com.valrarix.mibai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.SPUtils;

public class CreateTipUtils {
    /**
     * Returns before anything is visible, because it only schedules show() for 900 ms later. Code
     * after the call must not expect the dialog to be on screen yet.
     */
    public static void createWaringTip(String tip, Context context, OnTipDialogClickListener onTipDialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);

        TextView content = contentView.findViewById(R.id.content);
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView okey = contentView.findViewById(R.id.okey);
        okey.setText("确定");

        content.setText(tip);

        okey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onTipDialogClickListener != null)
                    onTipDialogClickListener.onOkey();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onTipDialogClickListener != null)
                    onTipDialogClickListener.onCancel();
            }
        });

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        // new Handler() binds to the calling thread's Looper, so this method has to be called on a
        // thread that has one, normally the UI thread; show() later runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 900);

    }

    /**
     * Shares its name with the first variant. Java picks the overload from the listener's static
     * type, so a bare null argument is ambiguous and needs a cast.
     */
    public static void createWaringTip(String tip, Context context, OnTipDialogClickListener2 onTipDialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_show, null);

        TextView content = contentView.findViewById(R.id.content);
        TextView donot_show  = contentView.findViewById(R.id.do_not_show);
        final TextView okey = contentView.findViewById(R.id.okey);
        content.setText(tip);
        dialog.setCanceledOnTouchOutside(true);

        // Both buttons stay disabled and show a countdown for the configured run time
        SPUtils spUtils = new SPUtils(context, Constant.cfgFileName, Context.MODE_PRIVATE);
        // Milliseconds for both timers. A value of zero or less makes CountDownTimer call onFinish
        // inside start(), so both buttons show their final labels at once.
        Long runTime = spUtils.getLong("run_time");
        new CountDownTimer(runTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                okey.setEnabled(false);
                // Integer division gives whole seconds rounded down; for example, 3500 ms left
                // reads "3".
                okey.setText(millisUntilFinished / 1000 + "");
                okey.setBackgroundColor(context.getResources().getColor(R.color.grayness));
                okey.setBackgroundResource(R.drawable.bg_tab_black);
            }

            @Override
            public void onFinish() {
                okey.setEnabled(true);
                okey.setText("确定");
                okey. setBackgroundResource(R.drawable.bg_tab_black);
            }
        }.start();

        new CountDownTimer(runTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                donot_show.setEnabled(false);
                donot_show.setText(millisUntilFinished / 1000 + "");
                donot_show.setBackgroundColor(context.getResources().getColor(R.color.grayness));
                donot_show.setBackgroundResource(R.drawable.bg_tab_black);
            }

            @Override
            public void onFinish() {
                donot_show.setEnabled(true);
                donot_show.setText("三天后提醒");
                donot_show. setBackgroundResource(R.drawable.bg_tab_black);
            }
        }.start();

        donot_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()){
                    dialog.cancel();
                }
                if (onTipDialogClickListener != null)
                    onTipDialogClickListener.onDoNotShow();
            }
        });

        okey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()){
                    dialog.cancel();
                }
                if (onTipDialogClickListener != null)
                    onTipDialogClickListener.onOkey();
            }
        });

        dialog.setContentView(contentView);
        // Overrides the true set earlier, so outside touches leave the dialog open. The back key
        // can still cancel it, and then no listener method runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Callbacks for the first variant; both run after the dialog has been dismissed.
     */
    public interface OnTipDialogClickListener {
        void onOkey();
        void onCancel();
    }
    /**
     * Callbacks for the countdown variant, run after the dialog is cancelled: onOkey for okey and
     * onDoNotShow for do_not_show.
     */
    public interface OnTipDialogClickListener2 {
        void onOkey();
        void onDoNotShow();
    }
}
