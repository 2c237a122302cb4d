/*
 * Receives the FIP list from the SDK and builds the bank list screen from it. onSuccess keeps only
 * FIPs offering at least one of the requested FI types, removes repeats, wraps each as an
 * unselected FipSelect in activity.fipSelections, and installs a new BankListAdapter on the list.
 * The fips list passed in is reused as scratch storage and ends up holding the filtered FIPs. Both
 * outcomes first close the progress dialog if it is showing; a failure shows the SDK's error
 * message instead.
 */
package app.ui.listeners;

import android.util.Log;

import app.sdk.common.internal.adapters.BankListAdapter;
import app.common.MessageDialog;

import com.google.gson.Gson;
import com.prilalia.android.commonsdk.activity.OnemoneyBanksListActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyBaseActivity;
import com.prilalia.android.commonsdk.model.FipSelect;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.FipListListener;
import com.prilalia.custom.models.output.Fip;
import com.prilalia.custom.models.output.FipList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FipListCallback implements FipListListener {

    public final OnemoneyBanksListActivity activity;
    public final ArrayList<Fip> fips;

    public FipListCallback(OnemoneyBanksListActivity activity, ArrayList<Fip> fips) {
        this.activity = activity;
        this.fips = fips;
    }

    @Override
    public void onSuccess(@Nullable FipList fipList) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        fips.clear();
        for (Fip fip : fipList.getFips()) {
            // A FIP is added once per matching type, so one that offers two of the requested types
            // is added twice here.
            for (String type : OnemoneyBaseActivity.fiTypes) {
                if (fip.getFIs().contains(type)) {
                    Log.v("BanksList", "FIP Select not " + new Gson().toJson(fips));
                    fips.add(fip);
                }
            }
        }

        // Copying through a LinkedHashSet drops those repeat entries while keeping first-seen
        // order; fips is then refilled from the set.
        Set<Fip> setItems = new LinkedHashSet<>(fips);
        activity.fipSelections.clear();
        fips.clear();
        fips.addAll(setItems);

        for (Fip fip : fips) {
            if (!activity.fipSelections.contains(fip.getFipID())) {
                FipSelect fipSelect = new FipSelect(fip);
                fipSelect.setSelect(false);
                activity.fipSelections.add(fipSelect);
            }
        }

        Log.v("BanksList", "FIP LIST RESPONSE " + new Gson().toJson(activity.fipSelections));
        Log.v("BanksList", "FIP LIST SIZE " + activity.fipSelections.size());
        Log.v("BanksList", "FIP LIST SIZE " + fipList.getFips().size());
        // The adapter also receives bankNames, the list DiscoverAccountsClickListener later reads
        // as the selection.
        activity.adapter = new BankListAdapter(activity, activity.multiBank, activity.fipSelections, activity.bankNames, fipList);
        activity.fipsList.setAdapter(activity.adapter);
    }

    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MessageDialog(activity, "failure").show(error.getMessage());
            }
        });

    }
}
