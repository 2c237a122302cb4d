/*
 * Starts the login screen the way a host app would, under Robolectric, with the number and FIP ids
 * taken from system properties. It then prints the screen's visible text, any showing dialog's
 * message, and the OTP recorded for the number the screen settled on.
 */
package com.prilalia.android.commonsdk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;
import com.prilalia.custom.SdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The README's example host: starts the login screen as a host app would and prints what it shows.
 * mvn -q test -Dtest=HostExample -Dmobile=9876543210 -Dfips=ASHA-FIP
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void startLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnemoneyLoginActivity.class);
        intent.putExtra("MOBILE_NUMBER", System.getProperty("mobile", "9876543210"));
        String fips = System.getProperty("fips", "");
        // An empty fips property gives an empty list rather than one empty id, since "".split(",")
        // returns [""].
        intent.putStringArrayListExtra("FIP_IDS", fips.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(fips.split(","))));
        intent.putStringArrayListExtra("FI-TYPES", new ArrayList<>(Arrays.asList("DEPOSIT")));
        intent.putExtra("CONSENT_HANDLE", "consent-handle-1");
        // setup() runs create, start and resume; idling the main looper then lets posted work
        // finish before printing.
        OnemoneyLoginActivity login = Robolectric.buildActivity(OnemoneyLoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== The login screen shows:");
        print(login.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Printed only when the latest dialog is showing and has a standard message view.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(android.R.id.message) != null)
            System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        System.out.println("SMS to " + login.mobileNumber + ": " + SdkClient.lastOtpSentTo(login.mobileNumber));
    }

    /**
     * Walks the view tree depth first, skipping any view that is not VISIBLE together with its
     * children. Buttons and edit fields print too, since they are TextViews.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView)
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
