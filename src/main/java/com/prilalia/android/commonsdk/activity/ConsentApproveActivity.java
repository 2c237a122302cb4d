/*
 * Shows the consent result screen, with a title from resultText and the duration from the
 * Consent_Duration extra, then runs the runnable from closeRunnable after a delay.
 * ConsentRejectActivity overrides only those two methods, so both screens share the layout and the
 * timing.
 */
package com.prilalia.android.commonsdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prilalia.android.commonsdk.R;

import app.accounts.linking.AcceptConsentRunnable;

/**
 * Shows that the consent is approved, with its duration, then closes with ACCEPT.
 */
public class ConsentApproveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consent_result);
        ((TextView) findViewById(R.id.result_title)).setText(resultText());
        ((TextView) findViewById(R.id.result_duration)).setText(getIntent().getStringExtra("Consent_Duration"));
        // Posting on the main looper means the close runnable runs on the UI thread 3000 ms after
        // onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(closeRunnable(), 3000);
    }

    public int resultText() {
        return R.string.consent_approved_successfully;
    }

    public Runnable closeRunnable() {
        return new AcceptConsentRunnable(this);
    }
}
