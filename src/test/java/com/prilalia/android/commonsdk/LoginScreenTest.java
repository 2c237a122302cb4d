package com.prilalia.android.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;

import org.junit.Test;

public class LoginScreenTest extends ScreenTest {

    @Test
    public void registeredNumberGetsOtpEntry() {
        OnemoneyLoginActivity login = start(OnemoneyLoginActivity.class, hostIntent(OnemoneyLoginActivity.class, REGISTERED, "ASHA-FIP"));
        assertFalse(login.mobileInput.isEnabled());
        assertEquals(View.VISIBLE, login.otpLayout.getVisibility());
        assertEquals(REGISTERED + "@onemoney", login.vuaText.getText().toString());
        assertEquals(text(R.string.proceed), login.getStartedButton.getText().toString());
    }
}
