/*
 * Attached to an OTP field on the discover-accounts screen. From afterTextChanged it hides the
 * soft keyboard when the text length is exactly six, and the other callbacks are empty.
 */
package app.ui.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

/**
 * Closes the keyboard once all six digits of an OTP are typed, so the verify button shows.
 */
public class OtpTextWatcher implements TextWatcher {

    public final OnemoneyDiscoverAccountsActivity activity;

    public OtpTextWatcher(OnemoneyDiscoverAccountsActivity activity) {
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
        // The focused view supplies the window token that the input method needs. With nothing
        // focused there is no token, and nothing is hidden.
        View focused = activity.getCurrentFocus();
        // Exact length only: a seventh character does not hide the keyboard again, but deleting
        // back to six does.
        if (s.length() == 6 && focused != null) {
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
