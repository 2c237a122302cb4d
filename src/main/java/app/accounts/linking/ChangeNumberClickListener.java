/*
 * Click handler that reads the OTP typed for a changed mobile number and, when it is six
 * characters long, shows the progress dialog and asks sdkClient to verify the number with it.
 * ValidateIdentifierCallback receives the result and reaches back through the public fields kept
 * here.
 */
package app.accounts.linking;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

public class ChangeNumberClickListener implements View.OnClickListener {
    public final AppCompatEditText otpField;
    public final String mobileNumber;
    public final OnemoneyDiscoverAccountsActivity activity;

    public ChangeNumberClickListener(OnemoneyDiscoverAccountsActivity activity, AppCompatEditText otpField, String mobileNumber) {
        this.activity = activity;
        this.otpField = otpField;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void onClick(View v) {
        String changeOtp = otpField.getText().toString();
        // Only a length of exactly 6 reaches the call: "12345" is logged but sends nothing, and
        // seven or more characters do nothing at all.
        if (changeOtp.length() >= 5) {
            Log.v("ChangeNumber", "Change OTP length :: " + changeOtp.length());
            if (changeOtp.length() == 6) {
                activity.progressDialog.show();
                OnemoneyApp.sdkClient.validateIdentifierWithOTP("VERIFY_IDENTIFIER", changeOtp, "MOBILE", mobileNumber, new ValidateIdentifierCallback(this));
            }
        }
    }
}
