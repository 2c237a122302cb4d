/*
 * Wraps AlertDialog. The constructor fixes the activity and the title type, and each show call
 * builds a new dialog with an OK button that only dismisses it.
 */
package app.common;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.prilalia.android.commonsdk.R;

/**
 * A message over the screen: type "success" or "failure" sets its title.
 */
public class MessageDialog {
    public final Activity activity;
    public final String type;

    public MessageDialog(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public void show(String message) {
        new AlertDialog.Builder(activity)
                .setTitle(type.equals("success") ? R.string.success : R.string.failure)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Resolves the string resource through the activity, then shows it as text.
     */
    public void show(int resId) {
        show(activity.getString(resId));
    }
}
