/*
 * Handles the SDK's login result for LoginClickListener. On success it closes the progress dialog
 * and stores the returned token as the activity's sessionToken. It then shows a success message on
 * the UI thread, clears the OTP field and restarts the resend countdown, which locks the link
 * again.
 */
package app.ui.listeners;

import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.SessionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.common.MessageDialog;

public class LoginSessionListener implements SessionListener {

    public final LoginClickListener owner;

    public LoginSessionListener(LoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        // A failure dismisses the progress dialog and shows the SDK's message.
        OnemoneyLoginActivity.dismissProgressDialog(owner.activity);
        new MessageDialog(owner.activity, "failure").show(error.getMessage());
    }

    @Override
    public void onSuccess(@Nullable String token) {
        OnemoneyLoginActivity.dismissProgressDialog(owner.activity);
        owner.activity.sessionToken = token;
        // runOnUiThread runs the message at once when already on the main thread and queues it
        // otherwise.
        owner.activity.runOnUiThread(new ResendSuccessRunnable(this));
        owner.activity.otpField.setText("");
        owner.activity.startResendCountdown(owner.activity.resendText);
    }
}
