/*
 * Passes each change of a login-screen checkbox to OnemoneyLoginActivity.updateCheckState, with
 * true when it becomes checked and false when it becomes unchecked.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;

public class LoginCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final OnemoneyLoginActivity activity;

    public LoginCheckedListener(OnemoneyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            OnemoneyLoginActivity.updateCheckState(activity, true);
        } else {
            OnemoneyLoginActivity.updateCheckState(activity, false);
        }
    }
}
