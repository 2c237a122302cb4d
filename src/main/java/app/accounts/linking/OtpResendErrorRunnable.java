/*
 * Shows a resend failure's message in a failure MessageDialog on the resend listener's activity.
 * ResendOtpListener posts it through runOnUiThread.
 */
package app.accounts.linking;

import com.prilalia.custom.OnemoneyError;

import app.common.MessageDialog;

public class OtpResendErrorRunnable implements Runnable {
    public final OnemoneyError error;
    public final ResendOtpListener listener;

    public OtpResendErrorRunnable(ResendOtpListener listener, OnemoneyError error){
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        MessageDialog dialog = new MessageDialog(listener.clickListener.activity,"failure");
        dialog.show(error.getMessage());
    }
}
