package app.accounts.linking;

import com.prilalia.custom.OnemoneyError;

import app.common.MessageDialog;

/**
 * Shows the error text in a failure-style MessageDialog on the activity held by the listener's
 * click listener.
 */
public class ShowErrorRunnable implements Runnable {
    public final MobileOtpSendListener listener;
    public final OnemoneyError error;

    /**
     * Show the error.
     * @param listener listener that received the error
     * @param error error to show
     */
    public ShowErrorRunnable(MobileOtpSendListener listener, OnemoneyError error){
        this.listener = listener;
        this.error = error;
    }
    @Override
    public void run() {
        MessageDialog dialog = new MessageDialog(listener.clickListener.activity,"failure");
        dialog.show(error.getMessage());
    }
}
