/*
 * First step of discovery on the linked-accounts screen. Once the FIP list arrives, it logs the
 * list as JSON, builds a single mobile identifier from activity.mobileNumber and asks sdkClient to
 * discover accounts at the FIPs in fipIds. The FIP list is handed to DiscoverAccountsListener,
 * which uses it to work out linkedFips; errors show the SDK message.
 */
package app.accounts.linking;

import android.util.Log;

import com.google.gson.Gson;
import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.activity.OnemoneyBaseActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.FipListListener;
import com.prilalia.custom.models.input.Identifier;
import com.prilalia.custom.models.output.FipList;

import java.util.ArrayList;
import java.util.List;

import app.common.MessageDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiscoverBanksListListener implements FipListListener {
    public final OnemoneyDiscoverLinkedAccountsActivity activity;

    public DiscoverBanksListListener(OnemoneyDiscoverLinkedAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@Nullable FipList fipList) {
        Log.v("DiscoverLinkedAccounts", "BanksList  " + new Gson().toJson(fipList));


        Identifier identifier = new Identifier();
        // The identifier has category STRONG, type MOBILE and the activity's mobile number as its
        // value, and the list holds only this one entry.
        identifier.setCategory("STRONG");
        identifier.setType("MOBILE");
        identifier.setValue(activity.mobileNumber);
        List<Identifier> identifiers = new ArrayList<>();
        identifiers.add(identifier);

        OnemoneyApp.sdkClient.discoverMultipleAccounts(identifiers, OnemoneyBaseActivity.fipIds, new DiscoverAccountsListener(this, fipList));
    }

    @Override
    public void onFailure(@NotNull OnemoneyError onemoneyError) {

        activity.progressDialog.dismiss();
        // The dialog is posted through runOnUiThread, so it is shown on the main thread whichever
        // thread delivers this failure.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageDialog messageDialog = new MessageDialog(activity, "failure");
                messageDialog.show(onemoneyError.getMessage());
            }
        });


    }


}
