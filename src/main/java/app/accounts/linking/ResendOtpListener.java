/*
 * Handles the reply to an OTP resend started by ResendOtpClickListener.
 */
package app.accounts.linking;

import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;

import org.jetbrains.annotations.NotNull;

public class ResendOtpListener implements ResultListener {
    public final ResendOtpClickListener clickListener;

    /**
     * Resend the otp listener.
     * @param clickListener listener that requested the resend
     */
    public ResendOtpListener(ResendOtpClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void onSuccess(boolean updateConsent) {

        // The boolean is not read. Any success clears the OTP field, shows the resent dialog on
        // the UI thread and restarts the countdown on the same resend view.
        clickListener.activity.progressDialog.dismiss();
        clickListener.otpInput.setText("");
        clickListener.activity.runOnUiThread(new OtpResentRunnable(this));
        clickListener.activity.startResendCountdown(clickListener.resendView);
    }

    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        clickListener.activity.progressDialog.dismiss();
        clickListener.activity.runOnUiThread(new OtpResendErrorRunnable(this, error));

    }

}
