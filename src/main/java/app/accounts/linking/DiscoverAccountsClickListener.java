/*
 * Primary button on the account discovery screen. When more than one FIP is selected or OTP
 * linking is skipped, it only checks that accounts are linked and none are left pending before
 * calling proceed. Otherwise it collects the discovered accounts that belong to matched FIPs into
 * activity.accountsToLink, requests one OTP for all of them, stores the returned reference in
 * activity.otpReference and opens the OTP dialog. Each failure path dismisses progress and shows a
 * message.
 */
package app.accounts.linking;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;
import com.prilalia.android.commonsdk.model.AccountDiscover;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.AuthSessionListener;
import com.prilalia.custom.models.output.AuthSessionParams;
import com.prilalia.custom.models.output.Fip;

import app.common.ConnectionHelper;
import app.common.MessageDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiscoverAccountsClickListener implements View.OnClickListener {
    public final OnemoneyDiscoverAccountsActivity activity;

    public DiscoverAccountsClickListener(OnemoneyDiscoverAccountsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        // Two or more selected FIPs, or skipOtpLinking set, means the bulk OTP path below is never
        // used.
        if (OnemoneyApp.selectedFips.size() > 1 || activity.skipOtpLinking) {
            if (activity.linkedAccounts.size() > 0) {
                // A non-empty selectedAccounts blocks proceed even when linked accounts exist. To
                // continue, linkedAccounts must be non-empty and selectedAccounts must be empty.
                if (OnemoneyApp.selectedAccounts.size() > 0) {
                    MessageDialog messageDialog = new MessageDialog(activity, "failure");
                    messageDialog.show(activity.getString(R.string.please_link_selected_account));
                } else {
                    activity.proceed();
                }
            } else {
                MessageDialog messageDialog = new MessageDialog(activity, "failure");
                messageDialog.show(activity.getString(R.string.please_link_account));
            }

        } else {
            activity.progressDialog.show();
            // accountsToLink is rebuilt on every click, so accounts from an earlier attempt are
            // not sent again.
            activity.accountsToLink.clear();
            Fip fip = null;
            if (OnemoneyApp.discoveredAccounts.size() > 0) {
                // Each discovered account is compared with each matched FIP by case-insensitive
                // FIP ID, and an account whose FIP is not matched is left out. fip keeps the last
                // match: with matches from FIPs A and then B, the OTP dialog shows B's logo.
                for (AccountDiscover accountDiscover : OnemoneyApp.discoveredAccounts) {
                    for (Fip matchedFip : activity.matchedFips) {
                        if (matchedFip.getFipID().equalsIgnoreCase(accountDiscover.getAccount().getData().getFipId())) {
                            Log.v("OnemoneyDiscoverAccounts", "Select accounts for FIPID  " + accountDiscover.getAccount().getData().getMaskedAccNumber());
                            Log.v("OnemoneyDiscoverAccounts", "Select accounts for FIPID  " + accountDiscover.getAccount().getData().getFipId());
                            activity.accountsToLink.add(accountDiscover.getAccount());
                            fip = matchedFip;
                        }
                    }
                }
            }
            if (activity.accountsToLink.size() > 0) {
                if (ConnectionHelper.isConnected(activity)) {
                    // fip is assigned whenever an account is added, so once accountsToLink is
                    // non-empty finalFip holds a FIP. The copy exists because the anonymous
                    // listener needs an effectively final variable.
                    Fip finalFip = fip;
                    OnemoneyApp.sdkClient.sendOtpToLinkBulkAccounts(activity.accountsToLink, new AuthSessionListener() {
                        @Override
                        public void onSuccess(@Nullable AuthSessionParams authSessionParams) {
                            // A null response means the accounts span several FIPs.
                            if (authSessionParams == null) {
                                activity.progressDialog.dismiss();
                                MessageDialog messageDialog = new MessageDialog(activity, "failure");
                                messageDialog.show(activity.getString(R.string.multiple_fip_accounts_not_aloed));
                                return;
                            }
                            Log.v("OnemoneyDiscoverAccounts", "Response  Reference  " + authSessionParams.getRefNumber());
                            // The reference is kept on the activity and also passed to
                            // showOtpDialog, which pairs the dialog with this OTP request.
                            activity.otpReference = authSessionParams.getRefNumber();
                            activity.progressDialog.dismiss();
                            activity.showOtpDialog(activity.accountsToLink, activity.mobileNumber, finalFip.getLogoUrl(), activity.otpReference);

                        }

                        @Override
                        public void onFailure(@NotNull OnemoneyError onemoneyError) {
                            activity.progressDialog.dismiss();
                            MessageDialog messageDialog = new MessageDialog(activity, "failure");
                            messageDialog.show(onemoneyError.getMessage());
                        }
                    });
                } else {
                    // Progress was shown at the top of this branch, so every exit dismisses it,
                    // including no connection and no matching account.
                    activity.progressDialog.dismiss();
                    ConnectionHelper.showNoConnection(activity);
                }
            } else {
                activity.progressDialog.dismiss();
                MessageDialog messageDialog = new MessageDialog(activity, "failure");
                messageDialog.show(activity.getString(R.string.please_select_account));

            }
        }
    }
}
