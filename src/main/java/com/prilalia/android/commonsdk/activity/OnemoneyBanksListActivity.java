/*
 * Shows a two-column grid of banks for the user to pick from, then hands the choice on to account
 * discovery. onCreate attaches listeners to the continue button and the search box, and each
 * listener receives this activity. When the network is up, a blocking progress dialog is shown
 * while the FIP list is fetched asynchronously through a FipListCallback. When the child activity
 * started with request code 121 returns RESULT_OK, its consent and account extras are copied into
 * this activity's own result, and the activity finishes.
 */
package com.prilalia.android.commonsdk.activity;

import app.ui.listeners.BankSearchQueryListener;
import app.ui.listeners.DiscoverAccountsClickListener;
import app.ui.listeners.FipListCallback;
import app.sdk.common.internal.adapters.BankListAdapter;
import app.common.ConnectionHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.model.FipSelect;

import java.util.ArrayList;

public class OnemoneyBanksListActivity extends OnemoneyBaseActivity {

    public static int counter;
    public ArrayList<String> bankNames;
    public BankListAdapter adapter;

    public RecyclerView fipsList;
    public AppCompatButton continueButton;
    public SearchView searchView;
    public AppCompatTextView noDataText;
    public ArrayList<FipSelect> fipSelections = new ArrayList<>();
    /**
     * Request code that onActivityResult checks; only a RESULT_OK reply tagged 121 is relayed to
     * the caller.
     */
    public static final int pendingRequestCode = 121;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fip_select_layout);
        this.bankNames = new ArrayList<>();
        this.fipsList = findViewById(R.id.fips_list);
        continueButton = findViewById(R.id.button_continue);
        searchView = findViewById(R.id.searchView);
        noDataText = findViewById(R.id.no_data_found_text);
        // A span count of 2 lays the banks out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        fipsList.setLayoutManager(layoutManager);
        continueButton.setOnClickListener(new DiscoverAccountsClickListener(this));
        searchView.setOnQueryTextListener(new BankSearchQueryListener(this));
        // With no network nothing is fetched and only the no-network message is shown, so the grid
        // stays without data.
        if (ConnectionHelper.isConnected(this)) {
            // The dialog is built once and then reused; because it is not cancelable, the user
            // cannot dismiss it while the list loads.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
            // Selections are emptied before the fetch so the new list starts with none chosen.
            fipSelections.clear();
            // This call returns before the list arrives; the callback is given this activity and a
            // fresh empty list to work with.
            OnemoneyApp.sdkClient.getFipList(new FipListCallback(this, new ArrayList<>()));
        } else ConnectionHelper.showNoConnection(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child, or any other request code, leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == pendingRequestCode) {
            String consentActionType = data.getStringExtra("consent_action_type");
            String consentStatus = data.getStringExtra("consent_status");
            String accountStatus = data.getStringExtra("accounts_status");
            Intent intent = new Intent();
            intent.putExtra("consent_action_type", consentActionType);
            intent.putExtra("consent_status", consentStatus);
            intent.putExtra("accounts_status", accountStatus);
            // The three extras are forwarded under the same keys they arrived with, so the caller
            // reads them as if they came straight from the child.
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onDestroy() {
        // The dialog is closed first if it is still showing, so it does not stay attached to a
        // window that is going away.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }


}
