/*
 * Approve button on the consent details screen. It checks, in this order, the activity's
 * authorised flag, a network connection and at least one account in the shared selectedAccounts
 * holder, and shows a failure dialog or the no-connection notice for the first check that fails.
 * Otherwise it shows progress and sends the approval without OTP, with
 * ConsentApproveResultListener handling the reply.
 */
package app.accounts.linking;

import android.view.View;

import app.common.ConnectionHelper;
import app.common.MessageDialog;
import app.fip.select.ConsentAccountsHolder;
import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyConsentDetailsActivity;

public class ConsentApproveClickListener implements View.OnClickListener {
    public final OnemoneyConsentDetailsActivity activity;

    public ConsentApproveClickListener(OnemoneyConsentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {


        if (activity.authorised) {

            if (ConnectionHelper.isConnected(activity)) {

                boolean status = false;
                // status ends true only when selectedAccounts has at least one entry; an empty
                // list skips the loop body and leaves it false.
                for (int k = 0; k < ConsentAccountsHolder.selectedAccounts.size(); k++) {

                    if (ConsentAccountsHolder.selectedAccounts.size() > 0) {
                        status = true;
                    }
                }
                if (status) {
                    activity.progressDialog.show();

                    // The progress dialog shown above is dismissed by ConsentApproveResultListener
                    // on both success and failure.
                    OnemoneyApp.sdkClient.approveConsentWithoutOTP(activity.consentHandle, ConsentAccountsHolder.selectedAccounts, new ConsentApproveResultListener(this));
                } else {
                    MessageDialog messageDialog = new MessageDialog(activity, "failure");
                    messageDialog.show(R.string.select_atleast_one_account);
                }

            } else {

                ConnectionHelper.showNoConnection(activity);
            }


        } else {
            MessageDialog messageDialog = new MessageDialog(activity, "failure");
            messageDialog.show(R.string.please_check_authorise);
        }
    }
}
