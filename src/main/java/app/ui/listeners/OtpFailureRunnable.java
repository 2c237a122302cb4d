package app.ui.listeners;

import app.ui.dialogs.StatusMessage;

import com.prilalia.custom.OnemoneyError;

/**
 * Shows the OTP request error as a failure status message; posted to the UI thread by
 * OtpResultListener.
 */
public class OtpFailureRunnable implements Runnable {
    public final OtpResultListener listener;
    public final OnemoneyError error;

    public OtpFailureRunnable(OtpResultListener listener, OnemoneyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        new StatusMessage(listener.owner.activity, "failure").showMessage(error.getMessage());
    }
}
