/*
 * Shows a confirm dialog that fills three text fields with the number, battery and journey strings
 * passed in, each drawn in black. The cancel and confirm buttons hand the dialog to the
 * OnAskDialogCallBack and leave it open.
 */
package com.valrarix.mibai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;

public class UserBikeDialogs {
    /**
     * Neither button closes the dialog. The callback receives it and must dismiss it, and the back
     * key still cancels it without a callback.
     */
    public static void createAskDialog(Context context, String numberText, String batteryText, String journeyText, OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_bike, null);
        TextView cancelDialogAsk = contentView.findViewById(R.id.cancel_dialog_ask);
        TextView yesDialogAsk = contentView.findViewById(R.id.yes_dialog_ask);
        TextView number = contentView.findViewById(R.id.number);
        TextView battery = contentView.findViewById(R.id.battery);
        TextView journey = contentView.findViewById(R.id.journey);
        // Each string is shown exactly as given, so the caller supplies any units and wording; a
        // null string leaves its field empty.
        number.setText(numberText);
        number.setTextColor(context.getResources().getColor(R.color.black));
        battery.setText(batteryText);
        battery.setTextColor(context.getResources().getColor(R.color.black));
        journey.setText(journeyText);
        journey.setTextColor(context.getResources().getColor(R.color.black));
        cancelDialogAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback both buttons are inert, and the back key is the only way
                // out.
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
        // Ignoring outside touches means accidental taps beside the dialog cannot dismiss it
        // before the user picks a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
    }
}
