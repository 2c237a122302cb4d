package app.ui.listeners;

import android.view.View;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;

/**
 * Logs in an existing user, or signs up a new one, using the activity's mobile number.
 */
public class LoginClickListener implements View.OnClickListener {

    public final OnemoneyLoginActivity activity;

    public LoginClickListener(OnemoneyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.existingUser) {
            activity.showProgressDialog();
            OnemoneyApp.onemoney.loginUser(activity.mobileNumber, new LoginSessionListener(this));
        } else {
            activity.showProgressDialog();
            // The email is built from the mobile number plus a fixed suffix, e.g.
            // 9876543210@example.
            OnemoneyApp.onemoney.signUpUser("user", activity.mobileNumber, activity.password, activity.mobileNumber + "" + "@example", new SignUpDetailsListener(this));
        }
    }
}
