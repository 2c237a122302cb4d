/*
 * Shows the OTP-resent confirmation on the login screen after LoginSessionListener receives a
 * session token; it is posted with runOnUiThread.
 */
package app.ui.listeners;

import app.common.MessageDialog;

import com.prilalia.android.commonsdk.R;

public class ResendSuccessRunnable implements Runnable {

    public final LoginSessionListener listener;

    public ResendSuccessRunnable(LoginSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new MessageDialog(listener.owner.activity, "success").show(R.string.otp_resent_successfully);
    }
}
