/*
 * Shows a confirmation dialog from the loginout_ask layout that can float above other apps when
 * overlay drawing is allowed. Each button passes the dialog to the OnAskDialogCallBack without
 * closing it, so the callback decides when it goes away. The back key still cancels it, and then
 * no callback is made.
 */
package com.valrarix.mibai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;

public class LoginOutDialog {
    public static void createLoginOutDialog(Context context, String content, OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.loginout_ask, null);
        // An overlay window type lets the dialog appear outside an activity window, which needs
        // the draw-over-other-apps permission. The type must be set before show(). Where the user
        // has not granted it (Android 6.0 on), the dialog stays in the window of its activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            // Apps targeting Android 8.0 or later must use TYPE_APPLICATION_OVERLAY for windows
            // over other apps. That type does not exist before 8.0, so older releases get
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        TextView contentTextView = contentView.findViewById(R.id.content_dialog_ask);
        TextView cancelDialogAsk = contentView.findViewById(R.id.cancel_dialog_ask);
        TextView yesDialogAsk = contentView.findViewById(R.id.yes_dialog_ask);
        contentTextView.setText(content);
        contentTextView.setTextColor(context.getResources().getColor(R.color.black));
        cancelDialogAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback neither button closes the dialog; only the back key does.
                if (onAskDialogCallBack!=null){
                    onAskDialogCallBack.onCancel(dialog);
                }
            }
        });
        yesDialogAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAskDialogCallBack!=null){
                    onAskDialogCallBack.onokey(dialog);
                }
            }
        });
        // Outside touches are ignored, so a stray tap cannot close the prompt without the callback
        // hearing of it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
    }
}
