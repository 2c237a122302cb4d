/*
 * Cancel button of the OTP verification popup on the linked-accounts screen. It only dismisses
 * activity.verifyOtpPopup and leaves the reference number and the account lists as they are.
 */
package app.accounts.linking;

import android.view.View;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;

public class LinkedCancelClickListener implements View.OnClickListener {
    public final OnemoneyDiscoverLinkedAccountsActivity activity;

    public LinkedCancelClickListener(OnemoneyDiscoverLinkedAccountsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.verifyOtpPopup.dismiss();
    }
}
