/*
 * Shows the OnemoneyError's message in a failure MessageDialog on the login activity, reached
 * through the listener's vuaListener. Being a Runnable, it does nothing until it is run.
 */
package com.prilalia.android.commonsdk.activity;

import com.prilalia.custom.OnemoneyError;

import app.common.MessageDialog;

/**
 * Shows why the login or sign-up OTP could not be sent.
 */
public class LoginFailureRunnable implements Runnable {
    public final OnemoneyLoginActivity.VuaResultListener.LoginSessionListener listener;
    public final OnemoneyError error;

    public LoginFailureRunnable(OnemoneyLoginActivity.VuaResultListener.LoginSessionListener listener, OnemoneyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        new MessageDialog(listener.vuaListener.activity, "failure").show(error.getMessage());
    }
}
