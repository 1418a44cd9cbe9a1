/*
 * A progress dialog with a transparent window that neither outside touches nor the back key can
 * cancel, so only a dismiss() call from code closes it.
 */
package com.valrarix.mibai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.valrarix.mibai.R;

public class LoadingDialog extends Dialog {
	private final TextView tv_text;
	
	public LoadingDialog(Context context) {
		super(context);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 背景透明化

		setContentView(R.layout.loading_dialog);
		tv_text = findViewById(R.id.loading_msg);
		setCanceledOnTouchOutside(false); // 不能用點擊別處取消
		setCancelable(false); // 按鈕也取消不了

	}

	/**
	 * Returns this so that show() can be chained after it.
	 */
	public LoadingDialog setMessage(String message) {
		tv_text.setText(message);
		return this;
	}

}
