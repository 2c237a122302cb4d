package app.accounts.linking;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

/**
 * Sends an OTP to the entered mobile number, or shows the error view when the number is not 10 digits long.
 */
public class SendMobileOtpClickListener implements View.OnClickListener {

    public final OnemoneyDiscoverAccountsActivity activity;
    public final AppCompatEditText mobileInput;
    public final AppCompatTextView errorView;

    /**
     * Clicking the send mobile otp listener.
     * @param activity screen holding the progress dialog and popups
     * @param mobileInput field holding the mobile number
     * @param errorView view shown when the number is invalid
     */
    public SendMobileOtpClickListener(OnemoneyDiscoverAccountsActivity activity, AppCompatEditText mobileInput, AppCompatTextView errorView){
        this.activity = activity;
        this.mobileInput = mobileInput;
        this.errorView = errorView;
    }
    @Override
    public void onClick(View v) {

        String mobile = mobileInput.getText().toString();
        // Only the length is checked, so any 10 characters start a send. Shorter or longer input
        // only shows the error view and sends nothing.
        if (mobile.length() == 10) {

            // MobileOtpSendListener dismisses this dialog on both success and failure.
            activity.progressDialog.show();
            OnemoneyApp.sdkClient.sendOtpToUpdateConsent("VERIFY_IDENTIFIER", "MOBILE",
                    mobile, new MobileOtpSendListener(this, mobile));

        }else{
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
