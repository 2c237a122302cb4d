package app.ui.listeners;

import app.ui.dialogs.StatusMessage;

import com.prilalia.custom.OnemoneyError;

/**
 * Shows the resend error as a failure status message on the UI thread.
 */
public class ResendOtpFailureRunnable implements Runnable {

    public final ResendOtpResultListener listener;
    public final OnemoneyError error;

    public ResendOtpFailureRunnable(ResendOtpResultListener listener, OnemoneyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        new StatusMessage(listener.owner.activity, "failure").showMessage(error.getMessage());
    }
}
