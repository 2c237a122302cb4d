/*
 * Loads the accounts already linked on the linked-accounts screen. With the FIP list in hand, it
 * asks sdkClient for linked accounts, appends them to activity.accounts and rebuilds linkedFips
 * from the FIPs in fipIds that own at least one account. It then calls loadAccounts for the mobile
 * number. A failed linked-accounts request still calls loadAccounts, while a failed FIP list
 * request stops with an error dialog.
 */
package app.accounts.linking;

import android.util.Log;

import com.google.gson.Gson;
import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.activity.OnemoneyBaseActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.AccountDetailsListener;
import com.prilalia.custom.interfaces.FipListListener;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.Fip;
import com.prilalia.custom.models.output.FipList;

import java.util.List;

import app.common.MessageDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LinkedAccountsFipListener implements FipListListener {
    public final OnemoneyDiscoverLinkedAccountsActivity activity;

    public LinkedAccountsFipListener(OnemoneyDiscoverLinkedAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@Nullable FipList fipList) {

        // linkedFips is cleared before the request and again in its success callback, so the
        // rebuild always starts from an empty list.
        activity.linkedFips.clear();


        OnemoneyApp.sdkClient.getAccountsLinked(new AccountDetailsListener() {
            @Override
            public void onSuccess(List<Account> list) {
                Log.d("DiscoverLinkedAccounts", "onSuccess: Acc Linked " + list.size());
                Log.d("DiscoverLinkedAccounts", "onSuccess: Acc Linked " + new Gson().toJson(fipList));
                activity.accounts.addAll(list);
                activity.linkedFips.clear();
                // Same matching as in discovery: the FIP ID, compared case-insensitively, must be
                // in fipIds and at least one account must carry it. Each FIP is added once, in
                // fipList order.
                for (Fip fip : fipList.getFips()) {
                    for (String fipId : OnemoneyBaseActivity.fipIds) {


                        if (fip.getFipID().equalsIgnoreCase(fipId)) {

                            for (Account account : activity.accounts) {

                                if (account.getData().getFipId().equalsIgnoreCase(fipId)) {
                                    if (!activity.linkedFips.contains(fip)) {
                                        activity.linkedFips.add(fip);

                                    }

                                }
                            }
                        }

                    }
                }

                Log.d("DiscoverLinkedAccounts", "onSuccess: Acc Linked FIPsnn" + new Gson().toJson(activity.linkedFips));
                OnemoneyDiscoverLinkedAccountsActivity.loadAccounts(activity,activity.mobileNumber);
            }

            @Override
            public void onFailure(OnemoneyError onemoneyError) {
                activity.progressDialog.dismiss();
                // Loading still continues when linked accounts cannot be fetched. Progress is
                // dismissed on this path, but the success path calls loadAccounts without
                // dismissing it.
                OnemoneyDiscoverLinkedAccountsActivity.loadAccounts(activity,activity.mobileNumber);
                Log.d("DiscoverLinkedAccounts", "onFailure: " + onemoneyError.toString());
            }
        });

    }

    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        activity.progressDialog.dismiss();
        MessageDialog dialog = new MessageDialog(activity, "failure");
        dialog.show(error.getMessage());
    }
}
