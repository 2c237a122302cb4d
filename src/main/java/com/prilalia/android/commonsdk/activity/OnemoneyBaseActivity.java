package com.prilalia.android.commonsdk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.custom.SdkClient;

import java.util.ArrayList;

/**
 * Reads the extras that every screen receives and forwards, and sets the SDK client up from the first.
 */
public class OnemoneyBaseActivity extends AppCompatActivity {
    public static ArrayList<String> fipIds = new ArrayList<>();
    public static ArrayList<String> fiTypes = new ArrayList<>();
    public String mobileNumber, baseUrl, clientId, clientSecret, organisation, consentHandle, appLanguage;
    public boolean multiLanguage, multiBank, multiAccount, consentViewMore;
    public int redirectionDelay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        baseUrl = intent.getStringExtra("ENV_BASEURL");
        clientId = intent.getStringExtra("ENV_CLIENTID");
        clientSecret = intent.getStringExtra("ENV_CLIENTSECRET");
        organisation = intent.getStringExtra("ENV_ORGANISATION");
        multiLanguage = intent.getBooleanExtra("MULTI_LANGUAGE", false);
        mobileNumber = intent.hasExtra("MOBILE_NUMBER") ? intent.getStringExtra("MOBILE_NUMBER") : "";
        multiBank = intent.getBooleanExtra("MULTI_BANK", false);
        fipIds = intent.hasExtra("FIP_IDS") ? intent.getStringArrayListExtra("FIP_IDS") : new ArrayList<>();
        // The screens that do not forward FI-TYPES keep the types that the host gave.
        if (intent.hasExtra("FI-TYPES")) fiTypes = intent.getStringArrayListExtra("FI-TYPES");
        multiAccount = intent.getBooleanExtra("MULTI_ACCOUNT", false);
        consentHandle = intent.getStringExtra("CONSENT_HANDLE");
        consentViewMore = intent.getBooleanExtra("CONSENT_VIEWMORE", false);
        redirectionDelay = intent.getIntExtra("REDIRECTION_DELAY", 0);
        appLanguage = intent.getStringExtra("APP_LANGUAGE");
        // Set up once, as an SDK is: the user signed in stays the same through the screens that follow.
        if (OnemoneyApp.sdkClient == null)
            OnemoneyApp.sdkClient = new SdkClient(baseUrl, clientId, clientSecret, organisation, mobileNumber);
    }
}
