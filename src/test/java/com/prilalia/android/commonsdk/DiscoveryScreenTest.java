/*
 * Covers the linked-accounts screen. It lists a number's accounts under each FIP with linked ones
 * labelled, links ticked unlinked accounts through an OTP popup, and opens the consent screen with
 * request code 123. boxes lays the list out at 2000 by 2000 so its rows exist and collects the
 * check boxes under one FIP name; labels and tick build on it. linkedBefore links account
 * references through a SdkClient for REGISTERED before a test opens the screen, and consentOpened
 * asserts a single consent start. OnemoneyApp.linkedAccounts is read after linking to see which
 * accounts go on to consent, in order.
 */
package com.prilalia.android.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.accounts.linking.LinkedAccountsFipListener;

import com.google.gson.Gson;
import com.prilalia.android.commonsdk.activity.OnemoneyConsentDetailsActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.SdkClient;
import com.prilalia.custom.interfaces.AuthSessionListener;
import com.prilalia.custom.interfaces.ResultListener;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.input.AccountData;
import com.prilalia.custom.models.output.AuthSessionParams;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscoveryScreenTest extends ScreenTest {
    /**
     * FIP names as the fip_name views show them, which boxes matches against.
     */
    static final String ASHA = "Asha Bank", BHARAT = "Bharat Co-op Bank";

    static OnemoneyDiscoverLinkedAccountsActivity open(String mobile, String... fipIds) {
        return start(OnemoneyDiscoverLinkedAccountsActivity.class, hostIntent(OnemoneyDiscoverLinkedAccountsActivity.class, mobile, fipIds));
    }

    /** The tick boxes that the list shows under the FIP named fipName. */
    static List<CheckBox> boxes(OnemoneyDiscoverLinkedAccountsActivity screen, String fipName) {
        // Exact 2000-pixel specs give the list a fixed size. Without the measure and layout it has
        // no child rows.
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        screen.accountsView.measure(size, size);
        screen.accountsView.layout(0, 0, 2000, 2000);
        List<CheckBox> boxes = new ArrayList<>();
        // A row adds its boxes only when its fip_name equals fipName; an unknown name yields an
        // empty list.
        for (int i = 0; i < screen.accountsView.getChildCount(); i++) {
            View row = screen.accountsView.getChildAt(i);
            ViewGroup container = row.findViewById(R.id.accounts_container);
            for (int j = 0; j < container.getChildCount(); j++)
                if (((TextView) row.findViewById(R.id.fip_name)).getText().toString().equals(fipName)) boxes.add((CheckBox) container.getChildAt(j));
        }
        return boxes;
    }

    static List<String> labels(OnemoneyDiscoverLinkedAccountsActivity screen, String fipName) {
        List<String> labels = new ArrayList<>();
        for (CheckBox box : boxes(screen, fipName)) labels.add(box.getText().toString());
        return labels;
    }

    /**
     * Clicks every box whose label starts with masked. A second call on the same box unticks it,
     * which afterAResendOnlyTheNewOtpLinksTheTickedAccountsAtTwoFips relies on.
     */
    static void tick(OnemoneyDiscoverLinkedAccountsActivity screen, String fipName, String masked) {
        for (CheckBox box : boxes(screen, fipName))
            if (box.getText().toString().startsWith(masked)) box.performClick();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void verify(String otp) {
        ((EditText) popup().findViewById(R.id.edit_otp_number)).setText(otp);
        click(popup().findViewById(R.id.verify_otpbutton));
    }

    /** Links accounts to REGISTERED through the stand-in, as an earlier visit would have. */
    static void linkedBefore(String... refs) {
        // Each reference becomes an AccountData holding only accRefNumber, parsed with Gson.
        var sdk = new SdkClient(null, null, null, null, REGISTERED);
        List<Account> accounts = new ArrayList<>();
        for (String ref : refs) accounts.add(new Account(new Gson().fromJson("{accRefNumber:'" + ref + "'}", AccountData.class)));
        // The OTP is verified inside the send callback, using that session's reference and the
        // latest OTP; failures on either call are ignored.
        sdk.sendOtpToLinkBulkAccounts(accounts, new AuthSessionListener() {
            public void onSuccess(AuthSessionParams params) {
                sdk.verifyOtpToLinkAccount(params.getRefNumber(), SdkClient.lastOtpSentTo(REGISTERED), new ResultListener() {
                    public void onSuccess(boolean result) { }
                    public void onFailure(OnemoneyError error) { }
                });
            }
            public void onFailure(OnemoneyError error) { }
        });
        // Runs the queued callbacks so the links exist before the caller opens a screen.
        idle();
    }

    static List<String> masked(List<Account> accounts) {
        List<String> masked = new ArrayList<>();
        // Keeps list order, so tests can assert both which accounts go on and in what order.
        for (Account account : accounts) masked.add(account.getData().getMaskedAccNumber());
        return masked;
    }

    /** Every window over the app: a screen or a popup. */
    static int windows(Activity screen) {
        // Counts the views the window manager holds; 1 means the screen alone, with the OTP popup
        // gone.
        return ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews().size();
    }

    /** Asserts that the consent screen opened once, and returns its start. */
    static ShadowActivity.IntentForResult consentOpened(Activity screen) {
        var next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OnemoneyConsentDetailsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(123, next.requestCode);
        // A second start would show up here, so null proves consent opened only once.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        return next;
    }

    @Test
    public void listsLinkedAndDiscoveredAccountsOfANumberAtTwoFips() {
        // asha-001 is the XXXXXX4321 account, which the screen then labels as linked.
        linkedBefore("asha-001");
        var screen = open(REGISTERED, "ASHA-FIP", "BHARAT-FIP");
        assertNull(dialogMessage());
        assertEquals(Arrays.asList("XXXXXX4321 (SAVINGS) " + text(R.string.linked), "XXXXXX8765 (CURRENT)"), labels(screen, ASHA));
        assertEquals(Arrays.asList("XXXXXX1111 (SAVINGS)"), labels(screen, BHARAT));
    }

    @Test
    public void discoveryErrorShowsOnlyWithNothingToList() {
        linkedBefore("asha-001", "asha-002");
        // With two accounts to list, no discovery error is shown.
        assertEquals(2, labels(open(REGISTERED, "ASHA-FIP"), ASHA).size());
        assertNull(dialogMessage());
        OnemoneyApp.sdkClient = null; // another start from the host, with another user
        // This number has nothing linked and nothing found, so the discovery error shows.
        var screen = open("9000000001", "ASHA-FIP");
        assertEquals("No accounts found", dialogMessage());
        // The stand-in's FIP list never fails, so the screen's callback is handed the failure.
        screen.progressDialog.show();
        new LinkedAccountsFipListener(screen).onFailure(new OnemoneyError("Server unavailable"));
        // The failure closes the progress dialog and shows the error's message.
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("Server unavailable", dialogMessage());
    }

    @Test
    public void rightOtpLinksTheTickedAccountsOfOneFipInOneGo() {
        var screen = open(REGISTERED, "ASHA-FIP");
        tick(screen, ASHA, "XXXXXX4321");
        tick(screen, ASHA, "XXXXXX8765");
        // With an unlinked account ticked, the button reads link_accounts rather than proceed.
        assertEquals(text(R.string.link_accounts), screen.linkButton.getText().toString());
        click(screen.linkButton);
        verify(SdkClient.lastOtpSentTo(REGISTERED));
        // After the right OTP, the popup is gone and only the screen's window is left.
        assertEquals(1, windows(screen));
        consentOpened(screen);
        assertEquals(Arrays.asList("XXXXXX4321", "XXXXXX8765"), masked(OnemoneyApp.linkedAccounts));
        assertEquals(Arrays.asList("XXXXXX4321 (SAVINGS) " + text(R.string.linked), "XXXXXX8765 (CURRENT) " + text(R.string.linked)), labels(open(REGISTERED, "ASHA-FIP"), ASHA));
        assertNotLogged("asha-001", "asha-002");
    }

    @Test
    public void aLinkedAccountTickedBesideTheOneLinkedNowGoesOnToConsentToo() {
        linkedBefore("asha-001");
        var screen = open(REGISTERED, "ASHA-FIP");
        tick(screen, ASHA, "XXXXXX8765");
        tick(screen, ASHA, "XXXXXX4321");
        click(screen.linkButton);
        verify(SdkClient.lastOtpSentTo(REGISTERED));
        consentOpened(screen);
        // The newly linked XXXXXX8765 and the earlier linked XXXXXX4321 both go on, in that order.
        assertEquals(Arrays.asList("XXXXXX8765", "XXXXXX4321"), masked(OnemoneyApp.linkedAccounts));
    }

    @Test
    public void afterAResendOnlyTheNewOtpLinksTheTickedAccountsAtTwoFips() {
        var screen = open(REGISTERED, "ASHA-FIP", "BHARAT-FIP");
        tick(screen, ASHA, "XXXXXX4321");
        tick(screen, ASHA, "XXXXXX8765");
        tick(screen, BHARAT, "XXXXXX1111");
        // The second tick on XXXXXX8765 unticks it, leaving one account at each FIP.
        tick(screen, ASHA, "XXXXXX8765");
        click(screen.linkButton);
        String first = SdkClient.lastOtpSentTo(REGISTERED);
        click(popup().findViewById(R.id.resend_otp_in));
        // After the resend, the first OTP is refused.
        verify(first);
        assertEquals(text(R.string.invalid_otp_please_try_again), dialogMessage());
        verify(SdkClient.lastOtpSentTo(REGISTERED));
        consentOpened(screen);
        // One new OTP links the ticked accounts at both FIPs.
        assertEquals(Arrays.asList("XXXXXX4321", "XXXXXX1111"), masked(OnemoneyApp.linkedAccounts));
        assertNotLogged("asha-001", "bharat-001");
    }

    @Test
    public void linkedAccountsOnlyGoOnAndTheConsentReplyIsRelayed() {
        linkedBefore("asha-001", "asha-002");
        var screen = open(REGISTERED, "ASHA-FIP");
        tick(screen, ASHA, "XXXXXX4321");
        tick(screen, ASHA, "XXXXXX8765");
        // With only linked accounts ticked, the button reads proceed, and pressing it opens
        // consent with no OTP popup.
        assertEquals(text(R.string.proceed), screen.linkButton.getText().toString());
        click(screen.linkButton);
        assertNull(popup());
        var next = consentOpened(screen);
        assertEquals(Arrays.asList("XXXXXX4321", "XXXXXX8765"), masked(OnemoneyApp.linkedAccounts));
        Intent reply = new Intent().putExtra("consent_action_type", "ACCEPT").putExtra("consent_status", "ACTIVE").putExtra("accounts_status", "[]");
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, reply);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Every extra of the consent reply, including accounts_status, reaches the host unchanged.
        for (String key : reply.getExtras().keySet())
            assertEquals(reply.getStringExtra(key), shadowOf(screen).getResultIntent().getStringExtra(key));
    }

    @Test
    public void nothingTickedAsksForAnAccount() {
        var screen = open(REGISTERED, "ASHA-FIP", "BHARAT-FIP");
        click(screen.linkButton);
        assertEquals(text(R.string.please_select_atleast_linked_accounts_only), dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
