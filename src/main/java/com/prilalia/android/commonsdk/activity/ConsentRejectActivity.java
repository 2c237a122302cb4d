package com.prilalia.android.commonsdk.activity;

import com.prilalia.android.commonsdk.R;

import app.accounts.linking.RejectConsentRunnable;

/**
 * Shows that the consent is rejected, then closes with REJECT.
 */
public class ConsentRejectActivity extends ConsentApproveActivity {

    @Override
    public int resultText() {
        return R.string.consent_rejected_successfully;
    }

    @Override
    public Runnable closeRunnable() {
        return new RejectConsentRunnable(this);
    }
}
