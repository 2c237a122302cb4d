/*
 * Handles the SDK's sign-up result, requested when activity.vuaExists is false. Success stores the
 * response's OTP reference as sessionToken, posts a confirmation, clears the OTP field and
 * restarts the resend countdown, closing the progress dialog last. Failure closes the dialog and
 * posts the error message on the UI thread.
 */
package app.ui.listeners;

import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.UserDetailsListener;
import com.prilalia.custom.models.input.ResponseBody;

public class SignUpDetailsListener implements UserDetailsListener {

    public final LoginClickListener owner;

    public SignUpDetailsListener(LoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        owner.activity.sessionToken = response.getOtp_reference();
        owner.activity.runOnUiThread(new SignUpSuccessRunnable(this));
        owner.activity.otpField.setText("");
        owner.activity.startResendCountdown(owner.activity.resendText);
        OnemoneyLoginActivity.dismissProgressDialog(owner.activity);
    }

    @Override
    public void onFailure(OnemoneyError error) {
        OnemoneyLoginActivity.dismissProgressDialog(owner.activity);
        owner.activity.runOnUiThread(new SignUpFailureRunnable(this, error));
    }
}
