/*
 * Shows the SDK's error message in a failure dialog after a failed OTP resend, reaching the
 * activity through the result listener's owner; ResendOtpResultListener posts it on the UI thread.
 */
package app.ui.listeners;

import app.common.MessageDialog;

import com.prilalia.custom.OnemoneyError;

public class ResendOtpFailureRunnable implements Runnable {

    public final ResendOtpResultListener listener;
    public final OnemoneyError error;

    public ResendOtpFailureRunnable(ResendOtpResultListener listener, OnemoneyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        new MessageDialog(listener.owner.activity, "failure").show(error.getMessage());
    }
}
