/*
 * Turns a FIP list reply into the bank list on the activity's screen. On success it dismisses the
 * progress dialog, wraps each Fip in an unticked FipSelect and builds a BankListAdapter from
 * those, the activity's multiBank flag, bankNames and the raw reply, then sets it on fipsList. On
 * failure it dismisses the dialog and shows the error message.
 */
package app.accounts.linking;

import android.util.Log;

import com.google.gson.Gson;
import com.prilalia.android.commonsdk.activity.OnemoneyBanksListActivity;
import com.prilalia.android.commonsdk.model.FipSelect;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.FipListListener;
import com.prilalia.custom.models.output.Fip;
import com.prilalia.custom.models.output.FipList;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.sdk.common.internal.adapters.BankListAdapter;
import app.common.MessageDialog;

/**
 * Returns the list of FIPS.
 */
public class BanksListListener implements FipListListener {

    public final OnemoneyBanksListActivity activity;

    /**
     * Constructor
     * @param activity screen showing the list of FIPs
     */
    public BanksListListener(OnemoneyBanksListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess( @Nullable  FipList fipListResponse) {
        activity.progressDialog.dismiss();
        // Every FIP starts unticked and keeps reply order, so a reply with no FIPs gives the
        // adapter an empty list.
        ArrayList<FipSelect> fipSelects = new ArrayList<>();
        for (Fip fip : fipListResponse.getFips()) {
            FipSelect fipSelect = new FipSelect(fip);
            fipSelect.setSelect(false);
            fipSelects.add(fipSelect);
        }

        Log.v("BanksList", "FIP LIST RESPONSE " + new Gson().toJson(fipListResponse));
        BankListAdapter fipListAdapter = new BankListAdapter(activity, activity.multiBank, fipSelects,
                activity.bankNames, fipListResponse);
        activity.fipsList.setAdapter(fipListAdapter);

    }

    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        activity.progressDialog.dismiss();
        // The failure dialog is built inside runOnUiThread, so it is created on the UI thread
        // whichever thread delivers the error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageDialog dialog = new MessageDialog(activity, "failure");
                dialog.show(error.getMessage());

            }
        });

    }

}
