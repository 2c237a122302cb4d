/*
 * Forms the middle step of the discovery chain. Once the FIP list arrives, it builds one STRONG
 * MOBILE identifier from the activity's mobileNumber and asks for accounts at the FIP ids chosen
 * in the base activity. The received FipList is passed on to AccountsFetchListener so that
 * discovered accounts can be matched back to their FIPs.
 */
package com.prilalia.android.commonsdk.activity;

import app.common.MessageDialog;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.Gson;
import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.FipListListener;
import com.prilalia.custom.models.input.Identifier;
import com.prilalia.custom.models.output.FipList;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FipsLoadedListener implements FipListListener {
    public final OnemoneyDiscoverAccountsActivity activity;

    public FipsLoadedListener(OnemoneyDiscoverAccountsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onSuccess(@Nullable FipList fipList) {
        Log.v("OnemoneyDiscoverAccounts", "BanksList  " + new Gson().toJson(fipList));
        // discover accounts at the selected FIPs by the user's mobile number
        Identifier identifier = new Identifier();
        identifier.setCategory("STRONG");
        identifier.setType("MOBILE");
        identifier.setValue(activity.mobileNumber);
        ArrayList<Identifier> identifierArrayList = new ArrayList<>();
        identifierArrayList.add(identifier);
        Log.v("BankAccACtivity", "FipList status " + OnemoneyBaseActivity.fipIds.size());
        // The search targets fipIds rather than the FIPs in fipList; fipList is used only later,
        // for matching.
        OnemoneyApp.sdkClient.discoverMultipleAccounts(identifierArrayList, OnemoneyBaseActivity.fipIds, new AccountsFetchListener(this, fipList));
    }

    @Override
    public void onFailure(@NotNull OnemoneyError onemoneyError) {
        OnemoneyDiscoverAccountsActivity.dismissProgressDialog(activity);
        new MessageDialog(activity, "failure").show(onemoneyError.getMessage());
    }
}
