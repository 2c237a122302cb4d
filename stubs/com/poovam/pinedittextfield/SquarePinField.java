/*
 * Stand-in for com.poovam.pinedittextfield.SquarePinField (not served by the registries here): a
 * plain EditText of six digits that tells its listener once when it is filled. See README,
 * "Stand-ins".
 */
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SquarePinField extends AppCompatEditText {
    public interface OnTextCompleteListener {
        /** Returns true when the keyboard may close. */
        boolean onTextComplete(String enteredText);
    }

    private static final int FIELDS = 6;

    public SquarePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIELDS)});
    }

    public void setOnTextCompleteListener(final OnTextCompleteListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == FIELDS) listener.onTextComplete(s.toString());
            }
        });
    }
}
