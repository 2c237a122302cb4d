/*
 * Runs after a successful consent approval and opens ConsentApproveActivity, passing the consent
 * duration as the "Consent_Duration" extra.
 */
package app.accounts.linking;

import android.content.Intent;

import com.prilalia.android.commonsdk.activity.ConsentApproveActivity;

public class ConsentApproveRunnable implements Runnable {
    public final ConsentApproveResultListener resultListener;

    public ConsentApproveRunnable(ConsentApproveResultListener consentApproveResultListener) {
        this.resultListener = consentApproveResultListener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(resultListener.clickListener.activity, ConsentApproveActivity.class);
        intent.putExtra("Consent_Duration", resultListener.clickListener.activity.consentDuration);
        // Request code 124 is what the consent details activity receives back in onActivityResult
        // when the launched screen returns a result.
        resultListener.clickListener.activity.startActivityForResult(intent, 124);
    }
}
