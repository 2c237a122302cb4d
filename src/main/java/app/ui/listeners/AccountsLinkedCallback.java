/*
 * Listener for a linked-accounts fetch. On success, the returned list replaces the contents of the
 * activity's linkedAccounts. On failure, only the error message is logged at verbose level, and
 * the list is left as it was.
 */
package app.ui.listeners;

import android.util.Log;

import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.AccountDetailsListener;
import com.prilalia.custom.models.input.Account;

import java.util.List;

/**
 * Keeps the accounts that are linked already; the continue button proceeds with them.
 */
public class AccountsLinkedCallback implements AccountDetailsListener {

    public final OnemoneyDiscoverAccountsActivity activity;

    public AccountsLinkedCallback(OnemoneyDiscoverAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Account> accounts) {
        // Cleared and refilled in place, so any code holding this same list object sees the new
        // contents.
        activity.linkedAccounts.clear();
        activity.linkedAccounts.addAll(accounts);
    }

    @Override
    public void onFailure(OnemoneyError error) {
        Log.v("OnemoneyDiscoverAccounts", "Linked accounts " + error.getMessage());
    }
}
