/*
 * Shows a confirmation dialog from the dlg_walletask layout whose confirm and cancel buttons stay
 * disabled during a countdown. The length comes from run_time in the app's private preferences.
 * Two timers of that length run side by side, one for each button, showing whole seconds left and
 * then the button's label from string resources. Taps pass the open dialog to the
 * OnAskDialogCallBack, and the dialog is shown only if its activity is not finishing.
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
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.SPUtils;

public class WalletDialog {
    public static void createWalletDialog(Context context, String content, OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_walletask, null);
        TextView contentDialogAsk = contentView.findViewById(R.id.content_dialog_ask);
        TextView cancelDialogAsk = contentView.findViewById(R.id.cancel_dialog_ask);
        TextView yesDialogAsk = contentView.findViewById(R.id.yes_dialog_ask);
        contentDialogAsk.setText(content);
        contentDialogAsk.setTextColor(context.getResources().getColor(R.color.black));
        SPUtils spUtils = new SPUtils(context, Constant.cfgFileName, Context.MODE_PRIVATE);
        // In milliseconds; for example, 5000 locks the buttons for about five seconds, while zero
        // or less makes both timers finish inside start().
        Long runTime = spUtils.getLong("run_time");
        new CountDownTimer(runTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                yesDialogAsk.setEnabled(false);
                // Integer division drops the fraction, so 2700 ms left shows "2".
                yesDialogAsk.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                yesDialogAsk.setEnabled(true);
                yesDialogAsk.setText(context.getResources().getString(R.string.deposit_withdraw));
                ;
            }
        }.start();
        new CountDownTimer(runTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                cancelDialogAsk.setEnabled(false);
                cancelDialogAsk.setText(millisUntilFinished / 1000 + "");

            }

            @Override
            public void onFinish() {
                cancelDialogAsk.setEnabled(true);
                cancelDialogAsk.setText(context.getResources().getString(R.string.cancel));
            }
        }.start();
        // Listeners are set right away, but taps don't reach them while a timer keeps the button
        // disabled.
        cancelDialogAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAskDialogCallBack != null) {
                    onAskDialogCallBack.onCancel(dialog);
                }
            }
        });
        yesDialogAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAskDialogCallBack != null) {
                    onAskDialogCallBack.onokey(dialog);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        // Showing a dialog for an activity that is finishing can throw a BadTokenException because
        // its window is being torn down, so show() is skipped then; the timers still run on the
        // unshown views.
        if (!MyUtil.getActivity(dialog.getContext()).isFinishing()) {
            dialog.show();
        }
    }
}
