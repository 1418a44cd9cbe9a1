/*
 * Shows an update prompt with a title, the update text, an update button, an ignore link and a
 * close icon. The isUpdate flag switches between an optional prompt and a forced one that hides
 * the ignore link and close area. Update and ignore taps go to the OnAskDialogCallBack along with
 * the open dialog.
 */
package com.valrarix.mibai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;

public class UpdateAppDialog {
    /**
     * isUpdate must not be null, or equals throws. Ignore and update pass the dialog to the callback,
     * which must close it. Only the close icon dismisses it here.
     */
    public static void createUpdateAppDialog(Context context,String title, String content, String isUpdate, OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        TextView contentTitle = contentView.findViewById(R.id.tv_title);
        TextView contentTextView = contentView.findViewById(R.id.tv_update_info);
        TextView ignore = contentView.findViewById(R.id.tv_ignore);
        ImageView iv_close = contentView.findViewById(R.id.iv_close);
        TextView btn_update =  contentView.findViewById(R.id.btn_update);
        LinearLayout update_close_layout =  contentView.findViewById(R.id.update_close_layout);
        contentTitle.setText(title);
        contentTextView.setText(content);
        // "1" marks a forced update: no way to close or ignore it, nor to cancel it by the back key
        if(isUpdate.equals("1")){
            update_close_layout.setVisibility(View.GONE);
            ignore.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }else {
            // Visibility is set in both branches so that the result does not depend on the
            // layout's defaults. Any value other than exactly "1", such as "0" or " 1", gives the
            // optional prompt.
            update_close_layout.setVisibility(View.VISIBLE);
            ignore.setVisibility(View.VISIBLE);
        }
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced mode this link is gone, so it cannot be tapped there.
                if (onAskDialogCallBack!=null){
                    onAskDialogCallBack.onCancel(dialog);
                }
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAskDialogCallBack!=null){
                    onAskDialogCallBack.onokey(dialog);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the callback, so the caller is not told the prompt was
                // dismissed this way.
                dialog.dismiss();
            }
        });
        // Outside touches never close the prompt; in optional mode the back key still can, again
        // without a callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();


    }
}
