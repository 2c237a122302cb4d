/*
 * Handles the result of an OTP resend from ResendOtpClickListener. Both outcomes close the
 * progress dialog first. Success clears the OTP input, posts a confirmation and restarts the
 * countdown on the resend label; failure posts the error message.
 */
package app.ui.listeners;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;

import org.jetbrains.annotations.NotNull;

public class ResendOtpResultListener implements ResultListener {

    public final ResendOtpClickListener owner;

    public ResendOtpResultListener(ResendOtpClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(boolean response) {
        OnemoneyDiscoverAccountsActivity.dismissProgressDialog(owner.activity);
        owner.inputText.setText(""); // clear editText
        owner.activity.runOnUiThread(new ResendOtpSuccessRunnable(this));
        // Restarting the countdown locks the resend link again until it runs out.
        owner.activity.startResendCountdown(owner.label);
    }

    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        OnemoneyDiscoverAccountsActivity.dismissProgressDialog(owner.activity);
        owner.activity.runOnUiThread(new ResendOtpFailureRunnable(this, error));
    }
}
