/*
 * Receives the consent approval result. Both paths dismiss the progress dialog and show a dialog,
 * and on success ConsentApproveRunnable opens a follow-up screen five seconds later, reading the
 * activity through this listener's clickListener field.
 */
package app.accounts.linking;

import android.os.Handler;

import com.prilalia.android.commonsdk.R;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;

import app.common.MessageDialog;

import org.jetbrains.annotations.NotNull;

public class ConsentApproveResultListener implements ResultListener {
    public final ConsentApproveClickListener clickListener;

    public ConsentApproveResultListener(ConsentApproveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(boolean approved) {
        clickListener.activity.progressDialog.dismiss();
        MessageDialog messageDialog = new MessageDialog(clickListener.activity, "success");
        messageDialog.show(R.string.consent_approved_successfully);

        // A Handler built without arguments uses the calling thread's looper, so this callback
        // must arrive on a thread that has one. The 5000 is in milliseconds, which leaves the
        // success dialog up before the next screen starts.
        Handler handler = new Handler();
        handler.postDelayed(new ConsentApproveRunnable(this), 5000);
    }

    @Override
    public void onFailure(@NotNull OnemoneyError onemoneyError) {
        clickListener.activity.progressDialog.dismiss();


        MessageDialog messageDialog = new MessageDialog(clickListener.activity, "failure");
        messageDialog.show(onemoneyError.getMessage());
    }
}
