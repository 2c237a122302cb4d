/*
 * Closes the activity's rejectConsentDialog when the attached view is clicked. It sends no request
 * and leaves the consent and the activity unchanged.
 */
package app.accounts.linking;

import android.view.View;

import com.prilalia.android.commonsdk.activity.OnemoneyConsentDetailsActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final OnemoneyConsentDetailsActivity activity;

    /**
     * Dismiss the dialog popup.
     * @param activity screen holding the dialog
     */
    public DismissDialogClickListener(OnemoneyConsentDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.rejectConsentDialog.dismiss();
    }
}
