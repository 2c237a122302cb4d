package app.ui.listeners;

import app.ui.dialogs.StatusMessage;

import com.prilalia.android.commonsdk.R;

/**
 * Shows the OTP-resent success message for the discover-accounts flow.
 */
public class ResendOtpSuccessRunnable implements Runnable {

    public final ResendOtpResultListener listener;

    public ResendOtpSuccessRunnable(ResendOtpResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new StatusMessage(listener.owner.activity, "success").showMessage(R.string.otp_resent_successfully);
    }
}
