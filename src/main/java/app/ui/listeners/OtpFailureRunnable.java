/*
 * Shows the SDK's error message in a failure dialog on the discover-accounts screen;
 * OtpResultListener.onFailure posts it with runOnUiThread after closing the progress dialog.
 */
package app.ui.listeners;

import app.common.MessageDialog;

import com.prilalia.custom.OnemoneyError;

public class OtpFailureRunnable implements Runnable {
    public final OtpResultListener listener;
    public final OnemoneyError error;

    public OtpFailureRunnable(OtpResultListener listener, OnemoneyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        new MessageDialog(listener.owner.activity, "failure").show(error.getMessage());
    }
}
