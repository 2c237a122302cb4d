/*
 * Shows the OTP-resent confirmation on the discover-accounts screen;
 * ResendOtpResultListener.onSuccess posts it on the UI thread after a successful resend.
 */
package app.ui.listeners;

import app.common.MessageDialog;

import com.prilalia.android.commonsdk.R;

public class ResendOtpSuccessRunnable implements Runnable {

    public final ResendOtpResultListener listener;

    public ResendOtpSuccessRunnable(ResendOtpResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new MessageDialog(listener.owner.activity, "success").show(R.string.otp_resent_successfully);
    }
}
