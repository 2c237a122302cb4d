/*
 * Closes the OTP entry popup and clears the OTP typed into it, so the field is empty if the popup
 * is built again; OtpResultListener attaches it to the popup's close icon.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

public class DismissOtpPopupListener implements View.OnClickListener {

    public final OnemoneyDiscoverAccountsActivity activity;
    public final AppCompatEditText inputText;

    public DismissOtpPopupListener(OnemoneyDiscoverAccountsActivity activity, AppCompatEditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public void onClick(View view) {
        activity.verifyOtpPopup.dismiss();
        inputText.setText("");
    }
}
