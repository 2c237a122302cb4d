/*
 * Resends the OTP for the verification popup to the number captured when the popup was built. A
 * tap counts only when the label reads the resend text, ignoring case, so taps while the countdown
 * shows are dropped. A counted tap shows the progress dialog and hands the result to
 * ResendOtpResultListener, which clears the input and restarts the countdown.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

public class ResendOtpClickListener implements View.OnClickListener {

    public final OnemoneyDiscoverAccountsActivity activity;
    public final AppCompatTextView label;
    public final String phone;
    public final AppCompatEditText inputText;

    public ResendOtpClickListener(OnemoneyDiscoverAccountsActivity activity, AppCompatTextView label, String phone, AppCompatEditText inputText) {
        this.activity = activity;
        this.label = label;
        this.phone = phone;
        this.inputText = inputText;
    }

    @Override
    public void onClick(View view) {
        if (label.getText().toString().equalsIgnoreCase(activity.getString(R.string.resend_otp))) {
            activity.showProgressDialog();
            OnemoneyApp.sdkClient.sendOtpToUpdateConsent("VERIFY_IDENTIFIER", "MOBILE", phone, new ResendOtpResultListener(this));
        }
    }
}
