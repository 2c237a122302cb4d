package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

/**
 * Closes the mobile number popup and wipes the typed number, so reopening the popup never shows
 * the previous entry.
 */
public class DismissMainPopupListener implements View.OnClickListener {

    public final OnemoneyDiscoverAccountsActivity activity;
    public final AppCompatEditText inputText;

    public DismissMainPopupListener(OnemoneyDiscoverAccountsActivity activity, AppCompatEditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public void onClick(View view) {
        activity.mobileNumberPopup.dismiss();
        inputText.setText("");
    }
}
