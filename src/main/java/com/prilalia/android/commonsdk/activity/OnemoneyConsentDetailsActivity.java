/*
 * Shows the consent of CONSENT_HANDLE and the accounts that discovery hands on
 * (OnemoneyApp.linkedAccounts), each ticked into ConsentAccountsHolder.selectedAccounts. Approve
 * (ConsentApproveClickListener) needs the authorise box; reject asks first (rejectConsentDialog).
 * The approve (124) and reject (125) screens reply with consent_action_type, which goes back to the
 * caller with the consent's new status and the accounts shared.
 */
package com.prilalia.android.commonsdk.activity;

import app.accounts.linking.ConsentApproveClickListener;
import app.accounts.linking.ConsentCancelClickListener;
import app.accounts.linking.DismissDialogClickListener;
import app.accounts.linking.RejectConsentClickListener;
import app.common.MessageDialog;
import app.fip.select.ConsentAccountsHolder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ConsentDetailsListener;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.ConsentDetails;

public class OnemoneyConsentDetailsActivity extends OnemoneyBaseActivity {
    /**
     * Mirrors the authorise checkbox; it is false until the user ticks the box.
     */
    public boolean authorised;
    public ProgressDialog progressDialog;
    /**
     * Null until getConsentDetails succeeds; after that it is the duration string shown on screen
     * and in the info dialog.
     */
    public String consentDuration;
    public Dialog infoDialog, rejectConsentDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consent_details);
        final AppCompatTextView purposeText = findViewById(R.id.consent_purpose);
        final AppCompatTextView durationText = findViewById(R.id.consent_duration);
        LinearLayout accountsLayout = findViewById(R.id.consent_accounts);
        // The holder's list is static and outlives this screen, so it is emptied first. Without
        // this, accounts ticked on an earlier visit would stay in it and go out again in
        // accounts_status.
        ConsentAccountsHolder.selectedAccounts.clear();
        for (final Account account : OnemoneyApp.linkedAccounts) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(this);
            checkBox.setText(account.getData().getMaskedAccNumber() + " (" + account.getData().getAccType() + ")");
            // setChecked runs before the listener is attached, so this first tick does not add the
            // account twice. Every box starts ticked: three linked accounts give three ticked
            // boxes and a list of three.
            checkBox.setChecked(true);
            ConsentAccountsHolder.selectedAccounts.add(account);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Adding on tick and removing on untick keep the holder's list in step with
                    // the boxes that are ticked.
                    if (isChecked) ConsentAccountsHolder.selectedAccounts.add(account);
                    else ConsentAccountsHolder.selectedAccounts.remove(account);
                }
            });
            accountsLayout.addView(checkBox);
        }
        AppCompatCheckBox authoriseBox = findViewById(R.id.authorise_checkbox);
        authoriseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                authorised = isChecked;
            }
        });
        // Approving is handed this whole activity, so the listener can read the public fields such
        // as authorised and consentDuration.
        findViewById(R.id.approve_consent).setOnClickListener(new ConsentApproveClickListener(this));

        // The reject confirmation is built once and reused: yes runs RejectConsentClickListener,
        // and no runs DismissDialogClickListener.
        rejectConsentDialog = new Dialog(this);
        rejectConsentDialog.setContentView(R.layout.reject_consent_dialog);
        rejectConsentDialog.findViewById(R.id.reject_yes).setOnClickListener(new RejectConsentClickListener(this));
        rejectConsentDialog.findViewById(R.id.reject_no).setOnClickListener(new DismissDialogClickListener(this));
        findViewById(R.id.reject_consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectConsentDialog.show();
            }
        });

        // info_text is filled only when the details arrive, so until then the dialog shows
        // whatever the layout holds.
        infoDialog = new Dialog(this);
        infoDialog.setContentView(R.layout.consent_info_dialog);
        infoDialog.findViewById(R.id.close_info).setOnClickListener(new ConsentCancelClickListener(this));
        findViewById(R.id.consent_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.show();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancellable, so the user cannot dismiss it while the request is pending; each
        // callback below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // consentHandle comes from the CONSENT_HANDLE extra that the base onCreate read. The call
        // therefore needs super.onCreate to have run first.
        OnemoneyApp.sdkClient.getConsentDetails(consentHandle, new ConsentDetailsListener() {
            @Override
            public void onSuccess(ConsentDetails details) {
                progressDialog.dismiss();
                consentDuration = details.getConsentDuration();
                purposeText.setText(details.getPurpose());
                durationText.setText(consentDuration);
                ((AppCompatTextView) infoDialog.findViewById(R.id.info_text)).setText(details.getPurpose() + "\n" + consentDuration + "\n" + details.getStatus());
            }

            @Override
            public void onFailure(OnemoneyError error) {
                progressDialog.dismiss();
                new MessageDialog(OnemoneyConsentDetailsActivity.this, "failure").show(error.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from one of the two result screens closes this screen. A cancel or any
        // other request code leaves it open.
        if (resultCode == RESULT_OK && (requestCode == 124 || requestCode == 125)) {
            boolean accepted = requestCode == 124;
            Intent intent = new Intent();
            intent.putExtra("consent_action_type", data.getStringExtra("consent_action_type"));
            intent.putExtra("consent_status", accepted ? "ACTIVE" : "REJECTED");
            // On accept, the ticked accounts are sent as a JSON array; for example, two ticked
            // accounts give an array of two. On reject, "[]" is sent.
            intent.putExtra("accounts_status", accepted ? new Gson().toJson(ConsentAccountsHolder.selectedAccounts) : "[]");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed if it is still up when the screen is destroyed, so it is not
        // left on a window that is going away.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }
}
