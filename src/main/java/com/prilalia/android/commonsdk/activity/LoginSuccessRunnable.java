package com.prilalia.android.commonsdk.activity;

import com.prilalia.android.commonsdk.R;

import app.common.MessageDialog;

/**
 * Runs once the login or sign-up OTP is sent and the OTP entry shows: from now on Proceed checks
 * the OTP.
 */
public class LoginSuccessRunnable implements Runnable {
    public final OnemoneyLoginActivity.VuaResultListener.LoginSessionListener listener;

    public LoginSuccessRunnable(OnemoneyLoginActivity.VuaResultListener.LoginSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.vuaListener.activity.otpRequested = true;
        new MessageDialog(listener.vuaListener.activity, "success").show(R.string.otp_sent_successfully);
    }
}
