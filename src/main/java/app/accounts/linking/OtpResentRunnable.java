package app.accounts.linking;

import com.prilalia.android.commonsdk.R;

import app.common.MessageDialog;

/**
 * Shows the resent message in a success-style MessageDialog. ResendOtpListener posts it with
 * runOnUiThread.
 */
public class OtpResentRunnable implements Runnable{
    public final ResendOtpListener listener;

    /**
     * Displays that the otp is resent successfully.
     * @param listener listener that received the success
     */
    public OtpResentRunnable(ResendOtpListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        MessageDialog dialog = new MessageDialog(listener.clickListener.activity,"success");
        dialog.show(R.string.otp_resent_successfully);
    }
}
