package app.accounts.linking;

import android.app.Activity;
import android.content.Intent;

import com.prilalia.android.commonsdk.activity.ConsentApproveActivity;

/**
 * Closes ConsentApproveActivity with RESULT_OK and consent_action_type ACCEPT. setResult must run
 * before onBackPressed so the caller receives the result.
 */
public class AcceptConsentRunnable implements Runnable{

    public final ConsentApproveActivity activity;

    /**
     * Accept the consent runnable.
     * @param activity activity that is closed with the accept result
     */
    public AcceptConsentRunnable(ConsentApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("consent_action_type", "ACCEPT");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
    }
}
