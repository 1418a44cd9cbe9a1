/*
 * Callback that receives a dialog on confirm or on cancel.
 */
package com.valrarix.mibai.interfaces;

import android.app.Dialog;

public interface OnAskDialogCallBack {
    void onokey(Dialog dialog);
    void onCancel(Dialog dialog);
}
