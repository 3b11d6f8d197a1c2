package com.lantalio.qinghu.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for the SMS verification code; reports every change of the code to its listener.
 */
public class VerificationCodeEditText extends EditText {

    public VerificationCodeEditText(Context context) {
        super(context);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another watcher and earlier listeners keep firing. The listener must not be
     * null, or the first change throws.
     */
    public void setOnVerificationCodeChangedListener(final TextChangeListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both methods get every change, setText included, in this order.
                listener.onTextChanged(s, start, before, count);
                listener.onTextChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
