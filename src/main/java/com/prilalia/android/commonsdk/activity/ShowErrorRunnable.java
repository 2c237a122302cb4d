/*
 * Shows the OnemoneyError's message in a failure MessageDialog on the activity reached through the
 * AccountsFetchListener's own listener. As a Runnable, it waits until it is run.
 */
package com.prilalia.android.commonsdk.activity;

import com.prilalia.custom.OnemoneyError;

import app.common.MessageDialog;

/**
 * Shows why discovery failed on the discover-accounts screen.
 */
public class ShowErrorRunnable implements Runnable {
    public final AccountsFetchListener listener;
    public final OnemoneyError error;

    public ShowErrorRunnable(AccountsFetchListener listener, OnemoneyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        new MessageDialog(listener.listener.activity, "failure").show(error.getMessage());
    }
}
