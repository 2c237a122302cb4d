/*
 * Receives the result of verifying a changed mobile number. On success it closes the progress and
 * OTP dialogs, empties the discovered accounts, clears the OTP field, shows the new number
 * highlighted in discoverForText and calls loadFipsForNumber with that number. On failure it posts
 * ValidateErrorRunnable to the UI thread.
 */
package app.accounts.linking;

import android.text.Html;

import com.prilalia.android.commonsdk.R;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ValidateIdentifierListener;
import com.prilalia.custom.models.output.ValidateIdentifierResponse;

import org.jetbrains.annotations.NotNull;

public class ValidateIdentifierCallback implements ValidateIdentifierListener {
    public final ChangeNumberClickListener clickListener;

    public ValidateIdentifierCallback(ChangeNumberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(@NotNull ValidateIdentifierResponse validateIdentifierResponse) {
        clickListener.activity.progressDialog.dismiss();
        clickListener.activity.verifyOtpPopup.dismiss();
        // The discovered accounts are cleared before loadFipsForNumber runs for the new number.
        clickListener.activity.discoveredAccounts.clear();
        clickListener.otpField.setText("");
        clickListener.activity.discoverForText.setText(Html.fromHtml(clickListener.activity.getString(R.string.accounts_are_discovered_for_mobile_no) + "<font color=\"#F26F67\" >" + clickListener.mobileNumber + "</font>"));

        clickListener.activity.loadFipsForNumber(clickListener.mobileNumber);
    }

    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        clickListener.activity.progressDialog.dismiss();
        clickListener.activity.runOnUiThread(new ValidateErrorRunnable(this, error));

    }
}
