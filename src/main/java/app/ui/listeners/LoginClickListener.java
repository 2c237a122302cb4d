/*
 * Handles a tap on the login screen's resend link. Once the countdown has finished, it shows the
 * progress dialog and calls the SDK either to log in an existing user or to sign up a new one. The
 * listeners it passes then close the dialog and restart the countdown.
 */
package app.ui.listeners;

import android.view.View;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;

public class LoginClickListener implements View.OnClickListener {

    public final OnemoneyLoginActivity activity;

    public LoginClickListener(OnemoneyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While the countdown runs the link shows the time left, and a tap does nothing.
        if (!activity.resendText.getText().toString().equalsIgnoreCase(activity.getString(R.string.resend_otp))) {
            return;
        }
        if (activity.vuaExists) {
            activity.showProgressDialog();
            OnemoneyApp.sdkClient.loginUser(activity.mobileNumber, new LoginSessionListener(this));
        } else {
            activity.showProgressDialog();
            // Sign-up sends a fixed name and an id built from the mobile number; for example,
            // 9876543210 becomes 9876543210@example.
            OnemoneyApp.sdkClient.signUpUser("user", activity.mobileNumber, activity.password, activity.mobileNumber + "@example", new SignUpDetailsListener(this));
        }
    }
}
