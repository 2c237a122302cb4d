package app.accounts.linking;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

public class ResendOtpClickListener implements View.OnClickListener {
    public final AppCompatTextView resendView;
    public final String mobile;
    public final AppCompatEditText otpInput;
    public final OnemoneyDiscoverAccountsActivity activity;

    /**
     * Resend otp.
     * @param activity screen holding the progress dialog
     * @param resendView view showing the resend text
     * @param mobile number the OTP is sent to
     * @param otpInput field cleared after a resend
     */
    public ResendOtpClickListener(OnemoneyDiscoverAccountsActivity activity,final AppCompatTextView resendView,
                                  final String mobile, final AppCompatEditText otpInput){

        this.activity = activity;
        this.resendView = resendView;
        this.mobile = mobile;
        this.otpInput = otpInput;
    }
    @Override
    public void onClick(View v) {
        String resendOtp = activity.getString(R.string.resend_otp);
        // Case is ignored in the comparison. While the view shows any other text, clicks do
        // nothing.
        if (resendView.getText().toString().equalsIgnoreCase(resendOtp)) {
            activity.progressDialog.show();
            // Sends the same request as the first send. ResendOtpListener keeps the current popup
            // open instead of building a new one.
            OnemoneyApp.sdkClient.sendOtpToUpdateConsent("VERIFY_IDENTIFIER", "MOBILE",
                    mobile, new ResendOtpListener(this));
        }

    }

}
