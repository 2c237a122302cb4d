/*
 * Shows the SDK's sign-up error message in a failure dialog on the login screen;
 * SignUpDetailsListener.onFailure posts it with runOnUiThread after closing the progress dialog.
 */
package app.ui.listeners;

import app.common.MessageDialog;

import com.prilalia.custom.OnemoneyError;

public class SignUpFailureRunnable implements Runnable {

    public final SignUpDetailsListener listener;
    public final OnemoneyError error;

    public SignUpFailureRunnable(SignUpDetailsListener listener, OnemoneyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        new MessageDialog(listener.owner.activity, "failure").show(error.getMessage());
    }
}
