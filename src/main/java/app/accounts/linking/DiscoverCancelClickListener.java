/*
 * The listener keeps a reference to the discovery activity and on click acts on its otpPopup
 * field, which must already exist when the button is pressed.
 */
package app.accounts.linking;

import android.view.View;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

/**
 * Closes the discovery screen's OTP popup and changes nothing else.
 */
public class DiscoverCancelClickListener implements View.OnClickListener {
    public final OnemoneyDiscoverAccountsActivity activity;

    public DiscoverCancelClickListener(OnemoneyDiscoverAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.otpPopup.dismiss();
    }
}
