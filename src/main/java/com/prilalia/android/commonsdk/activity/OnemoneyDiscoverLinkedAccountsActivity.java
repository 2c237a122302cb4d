/*
 * Lists the accounts of the chosen FIPs, linked ones and newly discovered ones, lets the user tick
 * them, links the unlinked ones with an OTP and hands them on to the consent screen. onCreate asks
 * for the FIP list; LinkedAccountsFipListener adds the accounts already linked, then loadAccounts
 * discovers by mobile number (DiscoverBanksListListener, DiscoverAccountsListener), and the last
 * step binds an AccountsAdapter. The listeners read and write the public fields here. A RESULT_OK
 * reply from the consent screen is relayed as this activity's result.
 */
package com.prilalia.android.commonsdk.activity;

import app.accounts.linking.CloseLinkPopupClickListener;
import app.accounts.linking.DiscoverBanksListListener;
import app.accounts.linking.LinkAccountsClickListener;
import app.accounts.linking.LinkedAccountsFipListener;
import app.accounts.linking.SendOtpClickListener;
import app.accounts.linking.VerifyOtpClickListener;
import app.common.ConnectionHelper;
import app.fip.select.AccountsAdapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.Fip;

import java.util.ArrayList;
import java.util.List;

public class OnemoneyDiscoverLinkedAccountsActivity extends OnemoneyBaseActivity {
    static final int pendingRequestCode = 123;
    public RecyclerView accountsView;
    public AppCompatButton linkButton;
    public ProgressDialog progressDialog;
    public AccountsAdapter accountsAdapter;
    /** Every account listed: the linked ones, then the discovered ones. */
    public List<Account> accounts = new ArrayList<>();
    public List<Account> discoveredAccounts = new ArrayList<>();
    public List<Account> accountsToLink = new ArrayList<>();
    /** The chosen FIPs that hold at least one listed account. */
    public List<Fip> linkedFips = new ArrayList<>();
    public boolean skipOtpLinking, multiFipFlow;
    /** Names the button after what it will do: link the ticked accounts, or go on. */
    public Runnable adapterCallback;
    public String referenceNumber, customerId;
    public PopupWindow verifyOtpPopup;
    public CountDownTimer resendTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_linked_accounts);
        customerId = mobileNumber;
        multiFipFlow = fipIds.size() > 1;
        AppCompatTextView headerText = findViewById(R.id.linked_accounts_for);
        headerText.setText(Html.fromHtml(getString(R.string.accounts_are_discovered_for_mobile_no) + "<font color=\"#F26F67\" >" + mobileNumber + "</font>"));
        accountsView = findViewById(R.id.accounts_list);
        accountsView.setLayoutManager(new LinearLayoutManager(this));
        linkButton = findViewById(R.id.link_accounts);
        linkButton.setOnClickListener(new LinkAccountsClickListener(this));
        adapterCallback = new Runnable() {
            @Override
            public void run() {
                linkButton.setText(OnemoneyApp.selectedUnlinkedAccounts.isEmpty() ? R.string.proceed : R.string.link_accounts);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        if (ConnectionHelper.isConnected(this)) {
            progressDialog.show();
            OnemoneyApp.sdkClient.getFipList(new LinkedAccountsFipListener(this));
        } else ConnectionHelper.showNoConnection(this);
    }

    // Discovers the accounts that the number holds at the chosen FIPs.
    public static void loadAccounts(OnemoneyDiscoverLinkedAccountsActivity activity, String mobileNumber) {
        activity.mobileNumber = mobileNumber;
        OnemoneyApp.sdkClient.getFipList(new DiscoverBanksListListener(activity));
    }

    // Goes on with the ticked accounts, all of them linked already.
    public static void proceedWithLinkedAccounts(OnemoneyDiscoverLinkedAccountsActivity activity) {
        OnemoneyApp.linkedAccounts.clear();
        OnemoneyApp.linkedAccounts.addAll(OnemoneyApp.allSelectedAccounts);
        onAccountsLinked(activity);
    }

    // Opens the consent screen for OnemoneyApp.linkedAccounts, with the extras this screen got.
    public static void onAccountsLinked(OnemoneyDiscoverLinkedAccountsActivity activity) {
        Intent intent = new Intent(activity, OnemoneyConsentDetailsActivity.class);
        intent.putExtras(activity.getIntent());
        activity.startActivityForResult(intent, pendingRequestCode);
    }

    @SuppressLint("InflateParams")
    public void showVerifyOtpPopup(List accounts, String customerId, String logoUrl, String refNumber, int returnMode) {
        View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.link_account_otp_dialog, null);
        verifyOtpPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        verifyOtpPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        AppCompatImageView fipLogo = popupView.findViewById(R.id.linked_fip_logo);
        AppCompatTextView customerText = popupView.findViewById(R.id.mobile_number);
        AppCompatTextView resendText = popupView.findViewById(R.id.resend_otp_in);
        AppCompatEditText otpText = popupView.findViewById(R.id.edit_otp_number);
        customerText.setText(customerId);
        Glide.with(this).load(logoUrl).placeholder(R.drawable.ic_empty_state).into(fipLogo);
        startResendTimer(resendText);
        popupView.findViewById(R.id.close_popup).setOnClickListener(new CloseLinkPopupClickListener(this, otpText));
        resendText.setOnClickListener(new SendOtpClickListener(this, accounts, otpText, resendText));
        popupView.findViewById(R.id.verify_otpbutton).setOnClickListener(new VerifyOtpClickListener(this, otpText, refNumber, accounts, returnMode));
    }

    // A new countdown cancels the one before, and onDestroy the last.
    public void startResendTimer(final TextView resendText) {
        if (resendTimer != null) resendTimer.cancel();
        resendTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                resendText.setTextColor(getResources().getColor(R.color.grey_dark));
                resendText.setText("Resend in 00:" + millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                resendText.setText(getString(R.string.resend_otp));
                resendText.setTextColor(getResources().getColor(R.color.dark_green));
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // consent_action_type, consent_status and accounts_status go back as they came.
        if (resultCode == RESULT_OK && requestCode == pendingRequestCode) {
            setResult(RESULT_OK, new Intent().putExtras(data));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (resendTimer != null) resendTimer.cancel();
        super.onDestroy();
    }
}
