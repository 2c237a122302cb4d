package app.ui.listeners;

import app.ui.dialogs.StatusMessage;

import com.prilalia.android.commonsdk.R;

/**
 * Shows the OTP-sent success message after sign-up; it reuses the resent string.
 */
public class SignUpSuccessRunnable implements Runnable {

    public final SignUpDetailsListener listener;

    public SignUpSuccessRunnable(SignUpDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new StatusMessage(listener.owner.activity, "success").showMessage(R.string.otp_resent_successfully);
    }
}
