/*
 * Shows a confirmation dialog from the start_car_ask layout with the caller's message in black.
 * Both buttons forward the open dialog to the OnAskDialogCallBack, which must dismiss it. An
 * outside touch does nothing, while the back key cancels the dialog and skips the callback.
 */
package com.valrarix.mibai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;

public class StartCarDialog {
    public static void createStartCarDialog(Context context, String content, OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.start_car_ask, null);
        TextView contentTextView = contentView.findViewById(R.id.content_dialog_ask);
        TextView cancelDialogAsk = contentView.findViewById(R.id.cancel_dialog_ask);
        TextView yesDialogAsk = contentView.findViewById(R.id.yes_dialog_ask);
        contentTextView.setText(content);
        contentTextView.setTextColor(context.getResources().getColor(R.color.black));
        cancelDialogAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the callback is null, taps have no effect and the dialog stays until the back
                // key is pressed.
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
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
    }
}
