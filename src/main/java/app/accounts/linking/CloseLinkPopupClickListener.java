package app.accounts.linking;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;

public class CloseLinkPopupClickListener implements View.OnClickListener {
    public final AppCompatEditText otpInput;
    public final OnemoneyDiscoverLinkedAccountsActivity activity;

    /**
     * Close the popup when onClick() happens.
     * @param activity activity reference
     * @param otpInput for clearing the input value
     */
    public CloseLinkPopupClickListener(OnemoneyDiscoverLinkedAccountsActivity activity, final AppCompatEditText otpInput){

        this.activity = activity;
        this.otpInput = otpInput;
    }
    @Override
    public void onClick(View v) {
        // Dismisses the activity's verifyOtpPopup, then clears the OTP field. verifyOtpPopup must
        // already be set when this runs.
        activity.verifyOtpPopup.dismiss();
        otpInput.setText("");
    }
}
