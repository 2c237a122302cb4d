/*
 * Runnable that DiscoverAccountsListener posts with runOnUiThread when discovery fails and no
 * linked FIPs exist. It shows the error's message in a failure dialog on the linked-accounts
 * activity, reached through the listener chain.
 */
package app.accounts.linking;

import com.prilalia.custom.OnemoneyError;

import app.common.MessageDialog;

public class DiscoverErrorRunnable implements Runnable {
    public final OnemoneyError error;
    public final DiscoverAccountsListener resultListener;

    public DiscoverErrorRunnable(DiscoverAccountsListener resultListener, OnemoneyError error) {
        this.resultListener = resultListener;
        this.error = error;
    }

    @Override
    public void run() {
        MessageDialog messageDialog = new MessageDialog(resultListener.listener.activity, "failure");
        messageDialog.show(error.getMessage());
    }
}
