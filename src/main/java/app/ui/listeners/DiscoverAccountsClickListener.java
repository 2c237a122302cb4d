/*
 * Starts account discovery for the banks the user picked on the bank list screen. When
 * activity.bankNames holds at least one FIP id, it opens the linked-accounts discovery screen,
 * passing the environment settings, flow flags, consent handle and selected ids as intent extras,
 * and waits for that screen's result. With nothing selected it shows a failure dialog asking for a
 * bank instead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.common.MessageDialog;

import com.google.gson.Gson;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyBanksListActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyBaseActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;

public class DiscoverAccountsClickListener implements View.OnClickListener {

    public final OnemoneyBanksListActivity activity;

    public DiscoverAccountsClickListener(OnemoneyBanksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.v("BanksList", "Banks Select  " + activity.bankNames.size());
        Log.v("BanksList", "Banks Select  " + new Gson().toJson(activity.bankNames));

        if (activity.bankNames.size() > 0) {
            Intent i = new Intent(activity, OnemoneyDiscoverLinkedAccountsActivity.class);

            // Each key must match the name the receiving screen reads its value under.
            i.putExtra("ENV_BASEURL", activity.baseUrl);
            i.putExtra("ENV_CLIENTID", activity.clientId);
            i.putExtra("ENV_CLIENTSECRET", activity.clientSecret);
            i.putExtra("ENV_ORGANISATION", activity.organisation);
            i.putExtra("MULTI_LANGUAGE", activity.multiLanguage);
            i.putExtra("MOBILE_NUMBER", activity.mobileNumber);
            i.putExtra("MULTI_BANK", activity.multiBank);
            // The selected FIP ids travel under FIP_IDS, while FI-TYPES comes from the static list
            // on OnemoneyBaseActivity rather than from this activity.
            i.putExtra("FIP_IDS", activity.bankNames);
            i.putExtra("FI-TYPES", OnemoneyBaseActivity.fiTypes);
            i.putExtra("MULTI_ACCOUNT", activity.multiAccount);
            i.putExtra("CONSENT_HANDLE", activity.consentHandle);
            i.putExtra("CONSENT_VIEWMORE", activity.consentViewMore);
            i.putExtra("REDIRECTION_DELAY", activity.redirectionDelay);
            i.putExtra("APP_LANGUAGE", activity.appLanguage);

            // The result comes back to the banks list activity under its request code.
            activity.startActivityForResult(i, OnemoneyBanksListActivity.pendingRequestCode);
        } else {
            new MessageDialog(activity, "failure").show(activity.getString(R.string.please_select_atlease_one_bank));
        }
    }
}
