/*
 * Resend button of the OTP dialog on the linked-accounts screen. It asks sdkClient to send a new
 * OTP for the same account list and, on success, stores the new reference in
 * activity.referenceNumber, clears the OTP field and restarts the resend timer on resultView.
 * VerifyOtpClickListener reads activity.referenceNumber when verifying, so a code typed after a
 * resend is checked against the new request.
 */
package app.accounts.linking;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.AuthSessionListener;
import com.prilalia.custom.models.output.AuthSessionParams;

import java.util.List;

import app.common.MessageDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SendOtpClickListener implements View.OnClickListener {
    /**
     * Raw List of the accounts shown in the dialog, passed unchanged to each resend.
     */
    public final List accounts;
    public final AppCompatEditText otpField;
    public final AppCompatTextView resultView;
    public final OnemoneyDiscoverLinkedAccountsActivity activity;

    public SendOtpClickListener(OnemoneyDiscoverLinkedAccountsActivity activity, List accounts, AppCompatEditText otpField, AppCompatTextView resultView) {
        this.activity = activity;
        this.accounts = accounts;
        this.otpField = otpField;
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        activity.progressDialog.show();
        OnemoneyApp.sdkClient.sendOtpToLinkBulkAccounts(accounts, new AuthSessionListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(@Nullable AuthSessionParams authSessionParams) {
                // A null response keeps the previous reference, but the field is still cleared and
                // the timer restarted, so a later verification uses the earlier reference.
                if (authSessionParams != null) {
                    Log.v("DiscoverLinkedAccounts", "Response  Reference  " + authSessionParams.getRefNumber());
                    activity.referenceNumber = authSessionParams.getRefNumber();
                }
                otpField.setText("");
                activity.startResendTimer(resultView);
                activity.progressDialog.dismiss();

            }

            @Override
            public void onFailure(@NotNull OnemoneyError onemoneyError) {
                // Failure shows the SDK's message; the timer is not restarted.
                activity.progressDialog.dismiss();
                new MessageDialog(activity, "failure").show(onemoneyError.getMessage());

            }
        });
    }
}
