/*
 * Finds the accounts that the selected FIPs hold for a mobile number and lets the user link them,
 * with an OTP popup for verification. onCreate requests the already linked accounts, then
 * loadFipsForNumber shows a progress dialog and starts a chain. FipsLoadedListener receives the
 * FIP list and asks for discovery, and AccountsFetchListener fills discoveredAccounts and
 * matchedFips, then either sets the list adapter or moves to the linked-accounts screen. The
 * listeners reach back into the public fields here, so those fields are state shared with the
 * callbacks. A RESULT_OK reply to request code 222 is forwarded as this activity's result.
 */
package com.prilalia.android.commonsdk.activity;

import app.ui.listeners.AccountsLinkedCallback;
import app.ui.listeners.ChangeNumberListener;
import app.accounts.linking.DiscoverCancelClickListener;
import app.accounts.linking.DiscoverAccountsClickListener;
import app.ui.listeners.OtpTextWatcher;
import app.ui.listeners.ResendOtpListener;
import app.ui.listeners.VerifyOtpListener;
import app.common.ConnectionHelper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.Fip;

import java.util.ArrayList;
import java.util.List;

public class OnemoneyDiscoverAccountsActivity extends OnemoneyBaseActivity {

    public static int counter;
    //view
    public AppCompatTextView discoverForText, changeNumberText;
    public RecyclerView fipAccountList;
    public AppCompatButton continueButton;
    public List<Account> accountsList;
    public List<Account> linkedAccounts = new ArrayList<>();
    /**
     * AccountsFetchListener replaces this list with the response's own list instead of filling it.
     */
    public List<Account> discoveredAccounts;
    public ProgressDialog progressDialog;
    /**
     * Holds the FIPs that have at least one discovered account, each listed once;
     * AccountsFetchListener rebuilds it on every successful discovery.
     */
    public List<Fip> matchedFips;
    public List<Account> selectedAccounts = new ArrayList<>();
    /** The chosen discovered accounts that one OTP links; the continue button rebuilds it. */
    public List<Account> accountsToLink = new ArrayList<>();
    public boolean skipOtpLinking;
    public String otpReference;
    static final int pendingRequestCode = 222;
    public PopupWindow mobileNumberPopup, verifyOtpPopup, otpPopup;
    public CountDownTimer resendCountdown;

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_link_accounts_);
        // Logs how many FIPs were selected; fipIds is inherited from the base activity.
        Log.v("OnemoneyDiscoverAccounts", "Selected FIPs  " + fipIds.size());
        accountsList = new ArrayList<>();
        discoveredAccounts = new ArrayList<>();
        discoverForText = findViewById(R.id.accounts_discover_for);
        matchedFips = new ArrayList<>();
        changeNumberText = findViewById(R.id.change_number);
        // The change-number link starts hidden, but its click listener is still attached further
        // down.
        changeNumberText.setVisibility(View.GONE);
        continueButton = findViewById(R.id.bt_continue);
        fipAccountList = findViewById(R.id.fip_account_list);
        fipAccountList.setHasFixedSize(true);
        fipAccountList.setLayoutManager(new LinearLayoutManager(this));
        // The linked-accounts request and the FIP list request are both started here without
        // waiting on each other.
        OnemoneyApp.sdkClient.getAccountsLinked(new AccountsLinkedCallback(this));
        loadFipsForNumber(mobileNumber);
        continueButton.setOnClickListener(new DiscoverAccountsClickListener(this));
        // The number is wrapped in a font tag so that Html.fromHtml colours it; the label before
        // it comes from the string resource.
        discoverForText.setText(Html.fromHtml(getString(R.string.accounts_are_discovered_for_mobile_no) + "<font color=\"#F26F67\" >" + mobileNumber + "</font>"));
        changeNumberText.setOnClickListener(new ChangeNumberListener(this));
    }

    /**
     * Static so that callbacks holding the activity can close its dialog; it does nothing when the
     * dialog was never built or is already hidden.
     */
    public static void dismissProgressDialog(OnemoneyDiscoverAccountsActivity discoverAccountsActivity) {
        if (discoverAccountsActivity.progressDialog != null && discoverAccountsActivity.progressDialog.isShowing())
            discoverAccountsActivity.progressDialog.dismiss();
    }

    public void startResendCountdown(TextView resendTxt) {
        // Runs for 30 s with a tick each second, and each tick shows the text in grey; for
        // example, 29400 ms left gives 29 by integer division, shown as "Resend in 00:29s". When
        // the timer finishes, the text turns green and shows the resend string. A new countdown
        // cancels the one before, and onDestroy the last.
        if (resendCountdown != null) resendCountdown.cancel();
        resendCountdown = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                resendTxt.setVisibility(View.VISIBLE);
                resendTxt.setTextColor(getResources().getColor(R.color.grey_dark));
                resendTxt.setText("Resend in 00:" + millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                resendTxt.setText(getString(R.string.resend_otp));
                resendTxt.setTextColor(getResources().getColor(R.color.dark_green));
            }
        }.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == pendingRequestCode) {
            String consentActionType = data.getStringExtra("consent_action_type");
            String consentStatus = data.getStringExtra("consent_status");
            // Only the two consent extras are relayed here; accounts_status is not copied, unlike
            // on the bank list screen.
            Intent intent = new Intent();
            intent.putExtra("consent_action_type", consentActionType);
            intent.putExtra("consent_status", consentStatus);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @SuppressLint("NewApi")
    public void showOtpDialog(List accounts, String mobileNumber, String logoUrl, String refId) {
        AppCompatTextView resendOtp;
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View popupView = inflater.inflate(R.layout.link_account_otp_dialog, null);
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            // Passing true makes the popup focusable, which lets the OTP field take keyboard
            // input; the popup is kept in otpPopup for later dismissal.
            this.otpPopup = new PopupWindow(popupView, width, height, true);
            otpPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            AppCompatImageView fipImage = popupView.findViewById(R.id.linked_fip_logo);
            AppCompatImageView closeOtpView = popupView.findViewById(R.id.close_popup);
            AppCompatTextView mobileNumberText = popupView.findViewById(R.id.mobile_number);
            resendOtp = popupView.findViewById(R.id.resend_otp_in);
            AppCompatEditText otpText = popupView.findViewById(R.id.edit_otp_number);
            AppCompatButton verifyButton = popupView.findViewById(R.id.verify_otpbutton);
            mobileNumberText.setText(mobileNumber);
            otpText.setText("");
            closeOtpView.setOnClickListener(new DiscoverCancelClickListener(this));
            // Caching is off on disk and in memory, so the logo is fetched again each time the
            // popup opens; the placeholder shows until it loads.
            Glide.with(this)
                    .load(logoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .placeholder(R.drawable.ic_empty_state)
                    .into(fipImage);
            startResendCountdown(resendOtp);
            // A number input type brings up a numeric keypad for the OTP.
            otpText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            otpText.setTextIsSelectable(true);
            resendOtp.setOnClickListener(new ResendOtpListener(this, accounts, otpText, resendOtp));
            otpText.addTextChangedListener(new OtpTextWatcher(this));
            verifyButton.setOnClickListener(new VerifyOtpListener(this, otpText, refId, accounts));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both account caches, then forwards every configuration value inherited from the base
     * activity to the linked-accounts screen under the same extra keys. The result comes back
     * under request code 222, which onActivityResult relays.
     */
    public void openLinkedAccounts() {
        OnemoneyApp.linkedAccounts.clear();
        OnemoneyApp.discoveredAccounts.clear();
        Intent intent = new Intent(this, OnemoneyDiscoverLinkedAccountsActivity.class);
        intent.putExtra("ENV_BASEURL", baseUrl);
        intent.putExtra("ENV_CLIENTID", clientId);
        intent.putExtra("ENV_CLIENTSECRET", clientSecret);
        intent.putExtra("ENV_ORGANISATION", organisation);
        intent.putExtra("MULTI_LANGUAGE", multiLanguage);
        intent.putExtra("MOBILE_NUMBER", mobileNumber);
        intent.putExtra("MULTI_BANK", multiBank);
        intent.putExtra("FIP_IDS", fipIds);
        intent.putExtra("FI-TYPES", fiTypes);
        intent.putExtra("MULTI_ACCOUNT", multiAccount);
        intent.putExtra("CONSENT_HANDLE", consentHandle);
        intent.putExtra("CONSENT_VIEWMORE", consentViewMore);
        intent.putExtra("REDIRECTION_DELAY", redirectionDelay);
        intent.putExtra("APP_LANGUAGE", appLanguage);
        startActivityForResult(intent, pendingRequestCode);
    }


    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (resendCountdown != null) resendCountdown.cancel();
        super.onDestroy();
    }

    // Goes on with the accounts that are linked already.
    public void proceed() {
        openLinkedAccounts();
    }

    /**
     * The number is stored first because FipsLoadedListener reads it from this field when it
     * builds the mobile identifier.
     */
    public final void loadFipsForNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        if (ConnectionHelper.isConnected(this)) {
            showProgressDialog();
            // accountsList is emptied before each new fetch so that earlier results do not carry
            // over.
            accountsList.clear();
            OnemoneyApp.sdkClient.getFipList(new FipsLoadedListener(this));
        } else ConnectionHelper.showNoConnection(this);
    }

    /**
     * The dialog is built once and then reused; because it is not cancelable, it stays until
     * dismissProgressDialog or onDestroy closes it.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
}
