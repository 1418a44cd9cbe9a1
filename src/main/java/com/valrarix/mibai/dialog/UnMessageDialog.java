/*
 * Shows a titled message that the user must wait out before acknowledging it. A run time read from
 * the app's private preferences drives a countdown on the okey button, which shows the seconds
 * left and receives its click listener only when the countdown finishes. After that, a tap hands
 * the open dialog to the listener, which must close it. There is no cancel button and outside
 * touches are ignored, but the back key can still cancel the dialog.
 */
package com.valrarix.mibai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.SPUtils;

public class UnMessageDialog {
    public static void createUnMessage(String title, String message, Context context, OnTipDialogClickListener onTipDialogClickListener){
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.unread_msg_dialog, null);
        TextView content = contentView.findViewById(R.id.content);
        TextView dialog_title = contentView.findViewById(R.id.dialog_title);
        final TextView okey = contentView.findViewById(R.id.okey);
        content.setText(message);
        dialog_title.setText(title);
        SPUtils spUtils = new SPUtils(context, Constant.cfgFileName, Context.MODE_PRIVATE);
        Long runTime = spUtils.getLong("run_time");
        // With a run_time of zero or less, CountDownTimer calls onFinish during start(), so the
        // button is ready immediately.
        new CountDownTimer(runTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                okey.setEnabled(false);
                okey.setText(millisUntilFinished / 1000 + "");
                okey.setTextColor(0xFFFFFFFF);
                okey.setBackgroundResource(R.drawable.bg_tab_black);
            }

            @Override
            public void onFinish() {
                okey.setEnabled(true);
                okey.setText("我已阅读");
                okey.setTextColor(0xFFFFFFFF);
                okey.setBackgroundResource(R.drawable.bg_tab_black);
                // The listener is attached here and not up front, so taps made during the
                // countdown have nothing to run.
                okey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTipDialogClickListener != null)
                            onTipDialogClickListener.onOkey(dialog);
                    }
                });
            }
        }.start();
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public interface OnTipDialogClickListener {
        /**
         * Receives the dialog while it is still showing; dismissing it is the implementer's job.
         */
        void onOkey(Dialog unReadDialog);
    }
}
