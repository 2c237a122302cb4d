/*
 * Click handler for the login screen's terms link. Each click builds and shows a new alert dialog
 * whose title and text come from string resources.
 */
package app.accounts.linking;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;

/**
 * Shows the terms and conditions that the user accepts with the terms box.
 */
public class TermsClickListener implements View.OnClickListener {
    public final OnemoneyLoginActivity activity;

    public TermsClickListener(OnemoneyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The OK button has a null listener, so pressing it only closes the dialog. Nothing about
        // acceptance is recorded here.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.terms_and_conditions)
                .setMessage(R.string.terms_and_conditions_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
