package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.common.MessageDialog;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Verify button of the linking OTP popup: a right OTP links the accounts and goes on to discovery.
 * The OTP is checked against the activity's otpReference, which a resend replaces, so the
 * reference and accounts that the popup opened with are not kept.
 */
public class VerifyOtpListener implements View.OnClickListener {

    public final OnemoneyDiscoverAccountsActivity activity;
    public final AppCompatEditText otpText;

    public VerifyOtpListener(OnemoneyDiscoverAccountsActivity activity, AppCompatEditText otpText, String refId, List accounts) {
        this.activity = activity;
        this.otpText = otpText;
    }

    @Override
    public void onClick(View view) {
        activity.showProgressDialog();
        OnemoneyApp.sdkClient.verifyOtpToLinkAccount(activity.otpReference, otpText.getText().toString(), new ResultListener() {
            @Override
            public void onSuccess(boolean linked) {
                OnemoneyDiscoverAccountsActivity.dismissProgressDialog(activity);
                if (linked) {
                    activity.otpPopup.dismiss();
                    activity.openLinkedAccounts();
                } else {
                    new MessageDialog(activity, "failure").show(R.string.invalid_otp_please_try_again);
                }
            }

            @Override
            public void onFailure(@NotNull OnemoneyError error) {
                OnemoneyDiscoverAccountsActivity.dismissProgressDialog(activity);
                new MessageDialog(activity, "failure").show(error.getMessage());
            }
        });
    }
}
