package app.accounts.linking;

import android.view.View;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;
import com.prilalia.custom.interfaces.SessionListener;
import com.prilalia.custom.interfaces.UserDetailsListener;
import com.prilalia.custom.models.input.ResponseBody;

import app.common.MessageDialog;

import org.jetbrains.annotations.NotNull;

/**
 * The login screen's main button. Once an OTP is sent it checks the OTP (Proceed); before that, a
 * new user who accepted the terms is signed up (Get Started).
 */
public class ProceedClickListener implements View.OnClickListener {
    public final OnemoneyLoginActivity activity;

    public ProceedClickListener(OnemoneyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.otpRequested) {
            checkOtp(activity.otpField.getText().toString());
        } else if (!activity.vuaExists) {
            if (activity.termsAccepted) {
                signUp();
            } else {
                new MessageDialog(activity, "failure").show(R.string.please_accept_terms);
            }
        }
    }

    // The sign-up OTP shows the OTP entry just as the login OTP does.
    public void signUp() {
        OnemoneyLoginActivity.VuaResultListener vuaListener = activity.new VuaResultListener(activity, activity.mobileNumber);
        final SessionListener sessionListener = vuaListener.new LoginSessionListener(vuaListener);
        activity.showProgressDialog();
        OnemoneyApp.sdkClient.signUpUser("user", activity.mobileNumber, activity.password, activity.mobileNumber + "@example", new UserDetailsListener() {
            @Override
            public void onSuccess(ResponseBody response) {
                sessionListener.onSuccess(response.getOtp_reference());
            }

            @Override
            public void onFailure(OnemoneyError error) {
                sessionListener.onFailure(error);
            }
        });
    }

    // A check still on its way (the progress dialog shows) is not sent again.
    public void checkOtp(String otp) {
        if (activity.progressDialog.isShowing()) {
            return;
        }
        activity.showProgressDialog();
        OnemoneyApp.sdkClient.verifyLoginOtp(activity.sessionToken, otp, new ResultListener() {
            @Override
            public void onSuccess(boolean verified) {
                OnemoneyLoginActivity.dismissProgressDialog(activity);
                OnemoneyLoginActivity.openNextScreen(activity);
            }

            @Override
            public void onFailure(@NotNull OnemoneyError error) {
                OnemoneyLoginActivity.dismissProgressDialog(activity);
                new MessageDialog(activity, "failure").show(error.getMessage());
            }
        });
    }
}
