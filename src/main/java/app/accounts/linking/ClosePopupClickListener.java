package app.accounts.linking;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

public class ClosePopupClickListener implements View.OnClickListener {
    public final AppCompatEditText otpInput;
    public final OnemoneyDiscoverAccountsActivity activity;

    /**
     * Close the popup when the onClick happens.
     * @param activity activity reference
     * @param otpInput for clearing the input value
     */
    public ClosePopupClickListener(OnemoneyDiscoverAccountsActivity activity, final AppCompatEditText otpInput){

        this.activity = activity;
        this.otpInput = otpInput;
    }
    @Override
    public void onClick(View v) {
        // Dismisses the popup that MobileOtpSendListener stored on the activity before attaching
        // this listener, then clears the OTP field.
        activity.verifyOtpPopup.dismiss();
        otpInput.setText("");
    }
}
