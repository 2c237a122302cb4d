/*
 * Checks the mobile number typed into the discover-accounts popup. If it has exactly ten
 * characters, it shows the progress dialog and asks the SDK to send an OTP to that number;
 * otherwise it reveals the validation label.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

public class MobileVerifyClickListener implements View.OnClickListener {

    public final OnemoneyDiscoverAccountsActivity activity;
    public final AppCompatEditText inputText;
    public final AppCompatTextView viewLabel;

    public MobileVerifyClickListener(OnemoneyDiscoverAccountsActivity activity, AppCompatEditText inputText, AppCompatTextView viewLabel) {
        this.activity = activity;
        this.inputText = inputText;
        this.viewLabel = viewLabel;
    }

    @Override
    public void onClick(View view) {

        // Validate the input
        String phoneNumber = inputText.getText().toString();
        // Only the length is checked, so 98765 shows the label, while any ten characters are
        // passed on to the SDK.
        if (phoneNumber.length() == 10) {
            activity.showProgressDialog();
            OnemoneyApp.sdkClient.sendOtpToUpdateConsent("VERIFY_IDENTIFIER", "MOBILE", phoneNumber, new OtpResultListener(this, phoneNumber));
        } else {
            viewLabel.setVisibility(View.VISIBLE);
        }
    }
}
