/*
 * Receives the reject-consent reply. Both outcomes dismiss the progress dialog and the reject
 * dialog and show a message, but only success then opens ConsentRejectActivity.
 */
package app.accounts.linking;

import android.os.Handler;

import com.prilalia.android.commonsdk.R;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;

import org.jetbrains.annotations.NotNull;

import app.common.MessageDialog;

public class RejectConsentListener implements ResultListener {

    public final RejectConsentClickListener clickListener;

    /**
     * Returns the response of reject consent.
     * @param clickListener listener that sent the reject request
     */
    public RejectConsentListener(RejectConsentClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void onSuccess(boolean rejected) {
       // The rejected flag is not read, so any success shows the same message.
       clickListener.activity.progressDialog.dismiss();
       clickListener.activity.rejectConsentDialog.dismiss();
       MessageDialog dialog = new MessageDialog(clickListener.activity, "success");
       dialog.show(R.string.consent_rejected_successfully);
       // new Handler() binds to the calling thread's looper. After 5000 ms (5 s),
       // ConsentRejectedRunnable starts ConsentRejectActivity with the consent duration and
       // request code 125.
       new Handler().postDelayed(new ConsentRejectedRunnable(this), 5000);

    }

    @Override
    public void onFailure(@NotNull OnemoneyError onemoneyError) {
        clickListener.activity.progressDialog.dismiss();
        MessageDialog dialog = new MessageDialog(clickListener.activity, "failure");
        dialog.show(onemoneyError.getMessage());
        clickListener.activity.rejectConsentDialog.dismiss();

    }
}
