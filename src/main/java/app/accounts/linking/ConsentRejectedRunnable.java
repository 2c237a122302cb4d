package app.accounts.linking;

import android.content.Intent;

import com.prilalia.android.commonsdk.activity.ConsentRejectActivity;

public class ConsentRejectedRunnable implements Runnable {
    public final RejectConsentListener listener;

    /**
     * Handler runnable after the rejection of the consent.
     * @param listener listener that received the reject result
     */
    public ConsentRejectedRunnable(RejectConsentListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        Intent intent = new Intent(listener.clickListener.activity, ConsentRejectActivity.class);
        intent.putExtra("Consent_Duration", listener.clickListener.activity.consentDuration);
        // Request code 125 comes back to this activity's onActivityResult. RejectConsentRunnable
        // returns RESULT_OK with REJECT.
        listener.clickListener.activity.startActivityForResult(intent, 125);
    }
}
