/*
 * Closes a ConsentRejectActivity with RESULT_OK and an Intent whose consent_action_type extra is
 * REJECT, mirroring AcceptConsentRunnable's ACCEPT result. The result is set before onBackPressed
 * so that it is in place when the activity closes.
 */
package app.accounts.linking;

import android.app.Activity;
import android.content.Intent;

import com.prilalia.android.commonsdk.activity.ConsentRejectActivity;

public class RejectConsentRunnable implements Runnable {
    public final ConsentRejectActivity activity;

    /**
     * Rejecting the consent.
     * @param activity activity that is closed with the reject result
     */
    public RejectConsentRunnable(ConsentRejectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("consent_action_type", "REJECT");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
    }
}
