/*
 * Cancel button for the consent screen's info dialog: it only dismisses activity.infoDialog and
 * leaves the consent and the account selection untouched.
 */
package app.accounts.linking;

import android.view.View;

import com.prilalia.android.commonsdk.activity.OnemoneyConsentDetailsActivity;

public class ConsentCancelClickListener implements View.OnClickListener {
    public final OnemoneyConsentDetailsActivity activity;

    public ConsentCancelClickListener(OnemoneyConsentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoDialog.dismiss();
    }
}
