/*
 * Click handler for the resend label in the linking OTP popup. The label text acts as the gate:
 * only when it reads the resend_otp string, compared ignoring case, does a click ask for a new
 * bulk-link OTP. On success, the OTP field is cleared and the countdown restarts on the same
 * label. Either outcome dismisses the progress dialog and shows a message.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.common.MessageDialog;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.AuthSessionListener;
import com.prilalia.custom.models.output.AuthSessionParams;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resend link of the linking OTP popup: once the countdown is over it sends a new OTP for the same
 * accounts, whose reference replaces the old one.
 */
public class ResendOtpListener implements View.OnClickListener {

    public final OnemoneyDiscoverAccountsActivity activity;
    /**
     * A raw List passed unchanged to sendOtpToLinkBulkAccounts, so each resend sends the same
     * accounts.
     */
    public final List accounts;
    public final AppCompatEditText otpText;
    public final AppCompatTextView resendText;

    public ResendOtpListener(OnemoneyDiscoverAccountsActivity activity, List accounts, AppCompatEditText otpText, AppCompatTextView resendText) {
        this.activity = activity;
        this.accounts = accounts;
        this.otpText = otpText;
        this.resendText = resendText;
    }

    @Override
    public void onClick(View view) {
        // Any other label text makes the click do nothing, with no dialog and no request.
        if (resendText.getText().toString().equalsIgnoreCase(activity.getString(R.string.resend_otp))) {
            activity.showProgressDialog();
            OnemoneyApp.sdkClient.sendOtpToLinkBulkAccounts(accounts, new AuthSessionListener() {
                @Override
                public void onSuccess(@Nullable AuthSessionParams authSessionParams) {
                    OnemoneyDiscoverAccountsActivity.dismissProgressDialog(activity);
                    // A null response keeps the earlier reference.
                    if (authSessionParams != null) activity.otpReference = authSessionParams.getRefNumber();
                    // The typed OTP was meant for the reference just replaced, so it is cleared.
                    otpText.setText("");
                    // Restarted only on success. A failure leaves the label untouched here, so it
                    // can still be clicked again.
                    activity.startResendCountdown(resendText);
                    new MessageDialog(activity, "success").show(R.string.otp_resent_successfully);
                }

                @Override
                public void onFailure(@NotNull OnemoneyError error) {
                    // The progress dialog is dismissed before the error dialog is shown, so the
                    // error is not left behind it.
                    OnemoneyDiscoverAccountsActivity.dismissProgressDialog(activity);
                    new MessageDialog(activity, "failure").show(error.getMessage());
                }
            });
        }
    }
}
