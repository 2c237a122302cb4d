/*
 * Sends a reject-consent request for activity.consentHandle without an OTP when the device is
 * connected, and otherwise shows the no-connection notice. The reply goes to a
 * RejectConsentListener, which reaches the activity through this listener.
 */
package app.accounts.linking;

import android.view.View;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyConsentDetailsActivity;

import app.common.ConnectionHelper;

public class RejectConsentClickListener implements View.OnClickListener {
    public final OnemoneyConsentDetailsActivity activity;

    /**
     * Click listener for posting the reject consent
     * @param activity screen showing the consent details
     */
    public RejectConsentClickListener(OnemoneyConsentDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(ConnectionHelper.isConnected(activity)){
            activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
            activity.progressDialog.show();
            // The progress dialog cannot be cancelled, so it stays on screen until
            // RejectConsentListener dismisses it on either reply.
            activity.progressDialog.setCancelable(false);
            OnemoneyApp.sdkClient.rejectConsentWithoutOTP(activity.consentHandle, new RejectConsentListener(this));
        }else{
            ConnectionHelper.showNoConnection(activity);
        }
    }


}
