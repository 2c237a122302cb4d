/*
 * Hooked to the mobile number field, it passes the text to the login activity's
 * requestVuaVerification from afterTextChanged. The other two callbacks are empty.
 */
package app.accounts.linking;

import android.text.Editable;
import android.text.TextWatcher;

import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;

/**
 * Checks the typed number's VUA as soon as it has ten digits.
 */
public class MobileTextWatcher implements TextWatcher {
    public final OnemoneyLoginActivity activity;

    public MobileTextWatcher(OnemoneyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an exact length of 10 triggers the check, so deleting from eleven characters back
        // to ten triggers it again. The characters themselves are not checked.
        if (s.length() == 10) {
            activity.requestVuaVerification(s.toString());
        }
    }
}
