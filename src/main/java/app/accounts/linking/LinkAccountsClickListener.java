/*
 * Handles the link-accounts tap through a single-FIP path or a multi-FIP path. Both fill
 * activity.accountsToLink from the shared OnemoneyApp selections matched against
 * activity.linkedFips, then ask sdkClient.sendOtpToLinkBulkAccounts for an OTP. A reply with a
 * reference number stores it on the activity and opens the verify-OTP popup with the last matched
 * FIP's logo. A null reply, an error, no connection or no matching account each end in a dialog
 * instead. When the selection holds only already-linked accounts, the request is skipped and
 * proceedWithLinkedAccounts is called. The progress dialog is shown before each request and
 * dismissed on every reply.
 */
package app.accounts.linking;

import android.util.Log;
import android.view.View;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.android.commonsdk.model.AccountDiscover;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.AuthSessionListener;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.AuthSessionParams;
import com.prilalia.custom.models.output.Fip;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.common.ConnectionHelper;
import app.common.MessageDialog;

public class LinkAccountsClickListener implements View.OnClickListener {
    public final OnemoneyDiscoverLinkedAccountsActivity activity;

    /**
     * Link the accounts click listener.
     * @param activity screen listing the discovered accounts
     */
    public LinkAccountsClickListener(OnemoneyDiscoverLinkedAccountsActivity activity){

        this.activity = activity;
    }
    @Override
    public void onClick(View v) {

        // The single path runs only when at most one FIP is selected and the activity is not in
        // its multi-FIP flow. For example, two selected FIPs, or multiFipFlow true with one FIP,
        // take the else branch. If selectedAccounts is empty the loop never runs and the click
        // does nothing.
        if (OnemoneyApp.selectedFips.size() <= 1 && !activity.multiFipFlow) {

            // The first selected account decides, once: a linked one calls proceedWithLinkedAccounts,
            // while an unlinked one rebuilds accountsToLink and sends a request.
            for (Account account : OnemoneyApp.selectedAccounts) {
                // Account is already linked
                if (account.getData().getLinkRefNumber() != null) {
                    OnemoneyDiscoverLinkedAccountsActivity.proceedWithLinkedAccounts(activity);
                } else {

                    Fip singleFip = null;
                    // The list is cleared first so that accounts from an earlier tap are not sent
                    // again.
                    activity.accountsToLink.clear();
                    if (OnemoneyApp.discoveredAccounts.size() > 0) {
                        // Every ticked unlinked account (discoveredAccounts) whose FIP id matches an
                        // entry in activity.linkedFips is added, ignoring case.
                        for (AccountDiscover accountDiscover : OnemoneyApp.discoveredAccounts) {
                            // An account is added once for each linkedFips entry that matches it,
                            // so a FIP listed twice adds the account twice, and singleFip keeps
                            // the last match. For example, linkedFips [A, B] with ticked accounts
                            // at A and at B gives both accounts in accountsToLink and sets
                            // singleFip to B.
                            for (Fip fip : activity.linkedFips) {
                                if (fip.getFipID().equalsIgnoreCase(accountDiscover.getAccount().getData().getFipId())) {
                                    singleFip = fip;
                                    Log.v("DiscoverLinkedAccounts", "Select accounts for FIPID  " + accountDiscover.getAccount().getData().getMaskedAccNumber());
                                    Log.v("DiscoverLinkedAccounts", "Select accounts for FIPID  " + accountDiscover.getAccount().getData().getFipId());
                                    activity.accountsToLink.add(accountDiscover.getAccount());
                                }
                            }
                        }
                    }
                    // singleFip is set in the same step that adds to accountsToLink, so whenever
                    // the list is non-empty, finalSingleFip below is non-null.
                    if (activity.accountsToLink.size() > 0) {
                        if (ConnectionHelper.isConnected(activity)) {
                            activity.progressDialog.show();
                            //Send Link Accounts Request.
                            final Fip finalSingleFip = singleFip;
                            // singleFip is copied into an effectively final local because the
                            // anonymous listener can only capture such variables.
                            OnemoneyApp.sdkClient.sendOtpToLinkBulkAccounts(activity.accountsToLink, new AuthSessionListener() {
                                @Override
                                public void onSuccess( @Nullable AuthSessionParams response) {
                                    // A null response means the same as on the multi-FIP path.
                                    if (response == null) {
                                        activity.progressDialog.dismiss();
                                        MessageDialog dialog = new MessageDialog(activity, "failure");
                                        dialog.show(activity.getString(R.string.multiple_fip_accounts_not_aloed));
                                        return;
                                    }
                                    Log.v("DiscoverLinkedAccounts", "Response  Reference  " + response.getRefNumber());
                                    // The reference number is stored on activity.referenceNumber,
                                    // and that same field is passed to showVerifyOtpPopup together
                                    // with the accounts and the customerId.
                                    activity.referenceNumber = response.getRefNumber();
                                    activity.progressDialog.dismiss();
                                    activity.showVerifyOtpPopup(activity.accountsToLink, activity.customerId, finalSingleFip.getLogoUrl(), activity.referenceNumber, 0);

                                }

                                @Override
                                public void onFailure(@NotNull OnemoneyError error) {
                                    activity.progressDialog.dismiss();
                                    MessageDialog dialog = new MessageDialog(activity, "failure");
                                    dialog.show(error.getMessage());
                                }
                            });

                        } else {
                            activity.progressDialog.dismiss();
                            ConnectionHelper.showNoConnection(activity);
                        }
                    } else {
                        // This branch is reached when no ticked account's FIP id matches any
                        // linkedFips entry, and also when discoveredAccounts is empty.
                        activity.progressDialog.dismiss();
                        MessageDialog dialogs = new MessageDialog(activity, "failure");
                        dialogs.show(activity.getString(R.string.please_select_account));
                    }
                }
                break;
            }


        } else {
            Log.v("DiscoverLinkedAccounts", "Selected Accounts " + OnemoneyApp.discoveredAccounts.size());
            Log.v("DiscoverLinkedAccounts", "Selected Accounts " + OnemoneyApp.selectedAccounts.size());
            Log.v("DiscoverLinkedAccounts", "Selected UnLinked Accounts " + OnemoneyApp.selectedUnlinkedAccounts.size());
            // The request is sent only if at least one selected account is unlinked, but the
            // accounts sent come from allSelectedAccounts after they are filtered by linkedFips.
            if (OnemoneyApp.selectedUnlinkedAccounts.size() > 0) {
                // Selected unlinked accounts
                if (ConnectionHelper.isConnected(activity)) {
                    Fip singleFip = null;
                    activity.accountsToLink.clear();
                    // Accounts whose FIP id matches no entry in activity.linkedFips are left out of the
                    // request.
                    for (Account account : OnemoneyApp.allSelectedAccounts) {

                        // The matching rule is the same as on the single path: one add for each
                        // matching FIP entry, and singleFip ends as the last match.
                        for (Fip fip : activity.linkedFips) {
                            if (fip.getFipID().equalsIgnoreCase(account.getData().getFipId())) {
                                singleFip = fip;
                                Log.v("DiscoverLinkedAccounts", "Select accounts for FIPID  " + account.getData().getMaskedAccNumber());
                                Log.v("DiscoverLinkedAccounts", "Select accounts for FIPID  " + account.getData().getFipId());
                                activity.accountsToLink.add(account);
                            }
                        }


                    }
                    if (activity.accountsToLink.size() > 0) {
                        if (ConnectionHelper.isConnected(activity)) {
                            activity.progressDialog.show();
                            //Send Link Accounts Request.
                            final Fip finalSingleFip = singleFip;
                            OnemoneyApp.sdkClient.sendOtpToLinkBulkAccounts(activity.accountsToLink, new AuthSessionListener() {
                                @Override
                                public void onSuccess( @Nullable  AuthSessionParams response) {
                                    // Unlike the single path, the progress dialog is dismissed
                                    // after the popup or the error dialog is shown, and on both
                                    // outcomes.
                                    if (response != null) {
                                        Log.v("DiscoverLinkedAccounts", "Response  Reference  " + response.getRefNumber());
                                        activity.referenceNumber = response.getRefNumber();
                                        activity.showVerifyOtpPopup(activity.accountsToLink, activity.customerId, finalSingleFip.getLogoUrl(), activity.referenceNumber, 0);

                                    } else {
                                        MessageDialog dialog = new MessageDialog(activity, "failure");
                                        dialog.show(activity.getString(R.string.multiple_fip_accounts_not_aloed));

                                    }

                                    activity.progressDialog.dismiss();

                                }

                                @Override
                                public void onFailure(@NotNull OnemoneyError error) {

                                    activity.progressDialog.dismiss();
                                    MessageDialog dialog = new MessageDialog(activity, "failure");
                                    dialog.show(error.getMessage());
                                }
                            });

                        } else {
                            activity.progressDialog.dismiss();
                            ConnectionHelper.showNoConnection(activity);
                        }

                    } else {
                        activity.progressDialog.dismiss();
                        MessageDialog dialogs = new MessageDialog(activity, "failure");
                        dialogs.show(activity.getString(R.string.please_select_account));
                    }

                } else {
                    activity.progressDialog.dismiss();
                    ConnectionHelper.showNoConnection(activity);
                }
            } else {
                // No unlinked account is selected at this point, so any selected account means all
                // of them are linked, while an empty selection shows the prompt.
                if (OnemoneyApp.allSelectedAccounts.size() > 0) {
                    // Only linked accounts are selected
                    OnemoneyDiscoverLinkedAccountsActivity.proceedWithLinkedAccounts(activity);

                } else {
                    MessageDialog dialog = new MessageDialog(activity, "failure");
                    dialog.show(activity.getString(R.string.please_select_atleast_linked_accounts_only));
                }
            }

        }

    }
}
