/*
 * Shows the OTP-resent confirmation on the login screen once sign-up succeeds;
 * SignUpDetailsListener.onSuccess posts it with runOnUiThread.
 */
package app.ui.listeners;

import app.common.MessageDialog;

import com.prilalia.android.commonsdk.R;

public class SignUpSuccessRunnable implements Runnable {

    public final SignUpDetailsListener listener;

    public SignUpSuccessRunnable(SignUpDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new MessageDialog(listener.owner.activity, "success").show(R.string.otp_resent_successfully);
    }
}
