/*
 * Verify button of the linked-accounts OTP dialog. It checks the code's length and the connection
 * before any request is made. It then sends the code to sdkClient and branches on the boolean
 * result. A false status and an SDK error both leave the popup open with a message. A true status
 * ends in a relaunch or in onAccountsLinked, as chosen by returnMode.
 */
package app.accounts.linking;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;
import com.prilalia.custom.models.input.Account;

import java.util.List;

import app.common.ConnectionHelper;
import app.common.MessageDialog;

import org.jetbrains.annotations.NotNull;

/**
 * Verify button in the OTP dialog. Checks the code against the activity's referenceNumber, which
 * a resend replaces. On success it clears
 * the shared account lists, then either restarts the screen or reports the linked accounts.
 */
public class VerifyOtpClickListener implements View.OnClickListener {
    public final AppCompatEditText otpField;
    public final String referenceNumber;
    /**
     * Accounts of this OTP dialog. This is a separate list from the app-wide selectedAccounts,
     * which is emptied on success, so it is still available to refill linkedAccounts.
     */
    public final List selectedAccounts;
    /**
     * A value of 1 relaunches the activity after linking; any other value reports the linked
     * accounts through onAccountsLinked.
     */
    public final int returnMode;
    public final OnemoneyDiscoverLinkedAccountsActivity activity;

    public VerifyOtpClickListener(OnemoneyDiscoverLinkedAccountsActivity activity,
                                  AppCompatEditText otpField,
                                  String referenceNumber,
                                  List selectedAccounts,
                                  int returnMode) {
        this.activity = activity;
        this.otpField = otpField;
        this.referenceNumber = referenceNumber;
        this.selectedAccounts = selectedAccounts;
        this.returnMode = returnMode;
    }

    @Override
    public void onClick(View v) {
        String otp = otpField.getText().toString();
        // Accepted lengths are 4 to 9 inclusive: "1234" is sent, while "123" or a ten-character
        // entry is ignored without any message and without showing progress.
        if (otp.length() >= 4 && otp.length() <= 9) {

            if (ConnectionHelper.isConnected(activity)) {

                activity.progressDialog.show();
                OnemoneyApp.sdkClient.verifyOtpToLinkAccount(activity.referenceNumber,
                        otp,
                        new ResultListener() {
                            @SuppressLint("LongLogTag")
                            @Override
                            public void onSuccess(boolean status) {


                                // Progress is dismissed before branching on status, so neither
                                // outcome leaves the dialog spinning.
                                activity.progressDialog.dismiss();
                                Log.v("DiscoverLinkedAccounts", "Selected Accounts " + selectedAccounts.size() + " STattus " + status);
                                if (status) {
                                    activity.verifyOtpPopup.dismiss();
                                    // All four shared lists are emptied before either branch, so
                                    // the relaunched screen starts with no cached, discovered,
                                    // selected or linked accounts.
                                    OnemoneyApp.linkedAccounts.clear();
                                    OnemoneyApp.selectedAccounts.clear();
                                    OnemoneyApp.discoveredAccounts.clear();
                                    OnemoneyApp.cachedAccounts.clear();


                                    if (returnMode == 1) {

                                        // Restart the screen without animation
                                        activity.finish();
                                        // overridePendingTransition(0, 0) around finish and
                                        // startActivity turns off both the exit and enter
                                        // animations, so the reload looks in place. getIntent
                                        // reuses the extras the screen was opened with.
                                        activity.overridePendingTransition(0, 0);
                                        activity.startActivity(activity.getIntent());
                                        activity.overridePendingTransition(0, 0);


                                    } else {
                                        // linkedAccounts is refilled with this dialog's accounts and
                                        // the other ticked ones (allSelectedAccounts, as selectedAccounts
                                        // is emptied above) before onAccountsLinked is called.
                                        OnemoneyApp.linkedAccounts.addAll(selectedAccounts);
                                        for (Account account : OnemoneyApp.allSelectedAccounts)
                                            if (!OnemoneyApp.linkedAccounts.contains(account)) OnemoneyApp.linkedAccounts.add(account);

                                        OnemoneyDiscoverLinkedAccountsActivity.onAccountsLinked(activity);
                                    }

                                } else {
                                    // A false status keeps the popup open with the typed code
                                    // still in the field, so the user can correct it.
                                    MessageDialog messageDialog = new MessageDialog(activity, "failure");
                                    messageDialog.show(activity.getString(R.string.invalid_otp_please_try_again));
                                }
                            }

                            @Override
                            public void onFailure(@NotNull OnemoneyError onemoneyError) {
                                activity.progressDialog.dismiss();

                                MessageDialog messageDialog = new MessageDialog(activity, "failure");
                                messageDialog.show(onemoneyError.getMessage());

                            }
                        });
            } else {
                // With no connection, only the notice is shown: no progress is displayed and the
                // SDK is not called.
                ConnectionHelper.showNoConnection(activity);
            }
        }
    }
}
