/*
 * Handles the result of discovering accounts by mobile number for the FIPs in fipIds. On success
 * it stores the response as the activity's discovered accounts, appends them to activity.accounts,
 * rebuilds linkedFips from the FIP list kept by this listener, and binds a new AccountsAdapter to
 * accountsView. On failure it still shows the list when linkedFips already has entries; otherwise
 * it posts an error dialog through DiscoverErrorRunnable.
 */
package app.accounts.linking;

import android.util.Log;

import com.prilalia.android.commonsdk.activity.OnemoneyBaseActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.MultipleAccountsListener;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.AccountsResponse;
import com.prilalia.custom.models.output.Fip;
import com.prilalia.custom.models.output.FipList;

import app.fip.select.AccountsAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiscoverAccountsListener implements MultipleAccountsListener {
    public final FipList fipList;
    public final DiscoverBanksListListener listener;

    public DiscoverAccountsListener(DiscoverBanksListListener listener, FipList fipList) {
        this.listener = listener;
        this.fipList = fipList;
    }

    @Override
    public void onSuccess(@NotNull AccountsResponse response) {

        Log.v("DiscoverLinkedAccounts", "Discover Accounts  " + response.getAccounts().size());

        listener.activity.discoveredAccounts = response.getAccounts();
        listener.activity.progressDialog.dismiss();

        // linkedFips is cleared and rebuilt, while accounts only grows through addAll, so accounts
        // added before this callback stay in the list.
        listener.activity.linkedFips.clear();
        listener.activity.accounts.addAll(listener.activity.discoveredAccounts);

        // A FIP is kept only when its ID, compared case-insensitively, is in fipIds and at least
        // one account carries that ID. The contains check keeps each FIP once, in fipList order.
        // Example: fipIds [A, B] with accounts only under A gives linkedFips [A].
        for (Fip fip : fipList.getFips()) {
            for (String fipId : OnemoneyBaseActivity.fipIds) {


                if (fip.getFipID().equalsIgnoreCase(fipId)) {

                    for (Account account : listener.activity.accounts) {

                        if (account.getData().getFipId().equalsIgnoreCase(fipId)) {
                            if (!listener.activity.linkedFips.contains(fip)) {
                                listener.activity.linkedFips.add(fip);

                            }

                        }
                    }
                }

            }
        }
        Log.v("DiscoverLinkedAccounts", "Discover Accounts Size " + listener.activity.linkedFips.size());


        listener.activity.accountsAdapter = new
                AccountsAdapter(listener.activity, listener.activity.accounts, listener.activity.linkedFips, listener.activity.mobileNumber,
                listener.activity.skipOtpLinking, listener.activity.adapterCallback);
        listener.activity.accountsView.setAdapter(listener.activity.accountsAdapter);


    }

    @Override
    public void onFailure(@Nullable OnemoneyError onemoneyError) {
        listener.activity.progressDialog.dismiss();

        // linkedFips can already hold FIPs filled earlier in the flow, so a failed discovery still
        // shows those accounts instead of an error.
        if (listener.activity.linkedFips.size() > 0) {
            listener.activity.accountsAdapter = new
                    AccountsAdapter(listener.activity, listener.activity.accounts, listener.activity.linkedFips, listener.activity.mobileNumber,
                    listener.activity.skipOtpLinking, listener.activity.adapterCallback);
            listener.activity.accountsView.setAdapter(listener.activity.accountsAdapter);
        } else {
            listener.activity.runOnUiThread(new DiscoverErrorRunnable(this, onemoneyError));
        }
    }
}
