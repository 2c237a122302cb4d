package com.prilalia.android.commonsdk.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The number keyboard that the login layout holds. It is hidden there and nothing drives it: the
 * system keyboard types the number and the OTP.
 */
public class CustomKeyboard extends LinearLayout {
    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
