/*
 * Forms the last step of the discovery chain: it stores the discovery response's accounts on the
 * activity and decides what the user sees next. It reaches the activity through the
 * FipsLoadedListener it was given, and it closes the progress dialog on both success and failure.
 * If any FIP from the earlier list owns a discovered account, a LinkedAccountsAdapter shows them.
 * Otherwise, and also when the error message is "No accounts found" (case ignored), the
 * linked-accounts screen opens.
 */
package com.prilalia.android.commonsdk.activity;

import app.sdk.common.internal.adapters.LinkedAccountsAdapter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.MultipleAccountsListener;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.AccountsResponse;
import com.prilalia.custom.models.output.Fip;
import com.prilalia.custom.models.output.FipList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccountsFetchListener implements MultipleAccountsListener {
    public final FipsLoadedListener listener;
    public final FipList fipList;

    public AccountsFetchListener(FipsLoadedListener listener, FipList fipList) {
        this.listener = listener;
        this.fipList = fipList;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onSuccess(@NotNull AccountsResponse accountsResponse) {
        Log.v("OnemoneyDiscoverAccounts", "Discover Accounts  " + accountsResponse.getAccounts().size());
        // matchedFips is emptied first so that repeated results do not pile up.
        listener.activity.matchedFips.clear();
        listener.activity.discoveredAccounts.clear();
        listener.activity.discoveredAccounts = accountsResponse.getAccounts();
        OnemoneyDiscoverAccountsActivity.dismissProgressDialog(listener.activity);
        // keep each FIP that has at least one discovered account, once
        for (Fip fip : fipList.getFips()) {
            for (Account account : listener.activity.discoveredAccounts) {
                if (account.getData().getFipId().equalsIgnoreCase(fip.getFipID())) {
                    if (!listener.activity.matchedFips.contains(fip))
                        listener.activity.matchedFips.add(fip);
                }
            }
        }
        if (listener.activity.matchedFips.size() > 0) {
            Log.v("OnemoneyDiscoverAccounts", "Discover Accounts Size " + listener.activity.matchedFips.size());
            LinkedAccountsAdapter adapter = new LinkedAccountsAdapter(listener.activity, listener.activity.discoveredAccounts, listener.activity.matchedFips, listener.activity.mobileNumber, listener.activity.multiAccount);
            listener.activity.fipAccountList.setAdapter(adapter);
        } else
            listener.activity.openLinkedAccounts();
    }

    @Override
    public void onFailure(@Nullable OnemoneyError onemoneyError) {
        OnemoneyDiscoverAccountsActivity.dismissProgressDialog(listener.activity);
        if (onemoneyError.getMessage().equalsIgnoreCase("No accounts found")) {
            listener.activity.openLinkedAccounts();
        } else
            listener.activity.runOnUiThread(new ShowErrorRunnable(this, onemoneyError));
    }
}
