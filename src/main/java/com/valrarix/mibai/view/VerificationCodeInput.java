/*
 * Builds six single-digit number fields in a row and chains them together. A text watcher on each
 * field moves focus forward once a digit is entered and checks the joined text. A key listener on
 * each field handles delete in an empty field by clearing and focusing the field before it. The
 * code is read back by joining the fields in order.
 */
package com.valrarix.mibai.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Six one-digit boxes. A typed digit moves on to the next box, delete in an empty box goes back
 * one; when all six hold a digit the listener gets the code.
 */
public class VerificationCodeInput extends LinearLayout {
    private static final int SIZE = 6;
    private final EditText[] boxes = new EditText[SIZE];
    private Listener listener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < SIZE; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            boxes[i] = box;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text, including the clearing done by the delete handler, neither moves
                    // focus nor completes the code, so going back does not bounce focus forward
                    // again.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box has no box after it, so focus stays there.
                    if (index < SIZE - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    String content = getContent();
                    // Completes only when all six boxes hold a character: with five filled,
                    // content has length 5 and nothing fires. Editing a box while all six are full
                    // fires the listener again.
                    if (content.length() == SIZE && listener != null) {
                        listener.onComplete(content);
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only on key down, only when this box is already empty and is not the
                    // first box. Otherwise it returns false so the normal delete runs.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The digits typed so far, in box order.
     */
    public String getContent() {
        StringBuilder content = new StringBuilder();
        for (EditText box : boxes) {
            content.append(box.getText());
        }
        return content.toString();
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onComplete(String content);
    }
}
