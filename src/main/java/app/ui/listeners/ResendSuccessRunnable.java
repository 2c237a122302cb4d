package app.ui.listeners;

import app.ui.dialogs.StatusMessage;

import com.prilalia.android.commonsdk.R;

/**
 * Shows the OTP-resent success message for the login flow on the UI thread.
 */
public class ResendSuccessRunnable implements Runnable {

    public final LoginSessionListener listener;

    public ResendSuccessRunnable(LoginSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new StatusMessage(listener.owner.activity, "success").showMessage(R.string.otp_resent_successfully);
    }
}
