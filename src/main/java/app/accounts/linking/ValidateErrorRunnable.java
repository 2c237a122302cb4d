/*
 * Runnable that ValidateIdentifierCallback posts to the UI thread when number verification fails.
 * It shows the error message in a failure dialog on the activity of the click listener that
 * started the request.
 */
package app.accounts.linking;

import com.prilalia.custom.OnemoneyError;

import app.common.MessageDialog;

public class ValidateErrorRunnable implements Runnable {
    public final OnemoneyError error;
    public final ValidateIdentifierCallback callback;


    public ValidateErrorRunnable(ValidateIdentifierCallback callback, OnemoneyError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        MessageDialog messageDialog = new MessageDialog(callback.clickListener.activity, "failure");
        messageDialog.show(error.getMessage());
    }
}
