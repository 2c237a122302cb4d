/*
 * Exercises the screen that discovers a mobile number's accounts at ASHA-FIP and BHARAT-FIP, links
 * ticked accounts through an OTP popup, and hands over to the linked-accounts screen with request
 * code 222. Small helpers lay out the account list so its rows exist, find a row's account boxes,
 * tick them, and fill in and press popup fields, idling after each press. Tests cover the first
 * listing, failures passed to the discovery and FIP callbacks, linking with right and wrong OTPs,
 * resend countdowns, the multi-account rules, changing the number, and relaying the final reply to
 * the host. OTPs are read back with SdkClient.lastOtpSentTo, and wrong turns one into a six-digit
 * code that differs from it.
 */
package com.prilalia.android.commonsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalia.android.commonsdk.activity.*;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.SdkClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class DiscoverAccountsScreenTest extends ScreenTest {
    /**
     * Second number for the change-number tests; discovery finds a single savings account for it.
     */
    static final String OTHER = "9988776655";

    /**
     * MULTI_ACCOUNT switches the screen into the mode whose selection rules
     * continueAsksToChooseOrLinkAndProceedsWithLinkedAccounts checks.
     */
    static OnemoneyDiscoverAccountsActivity open(String mobile, boolean multiAccount) {
        Intent intent = hostIntent(OnemoneyDiscoverAccountsActivity.class, mobile, "ASHA-FIP", "BHARAT-FIP");
        return start(OnemoneyDiscoverAccountsActivity.class, intent.putExtra("MULTI_ACCOUNT", multiAccount));
    }

    static ViewGroup row(OnemoneyDiscoverAccountsActivity a, int row) {
        // The list creates row views only when it is laid out. measure(0, 0) passes UNSPECIFIED
        // specs, and layout at 1080 by 1920 makes getChildAt return rows.
        a.fipAccountList.measure(0, 0);
        a.fipAccountList.layout(0, 0, 1080, 1920);
        return (ViewGroup) a.fipAccountList.getChildAt(row);
    }

    static TextView box(OnemoneyDiscoverAccountsActivity a, int row, int box) {
        // The box index counts within one row; box(a, 0, 1) is the second account of the first
        // FIP, "XXXXXX8765 (CURRENT)".
        return (TextView) ((ViewGroup) row(a, row).findViewById(R.id.accounts_container)).getChildAt(box);
    }

    static void tick(OnemoneyDiscoverAccountsActivity a, int row, int box) {
        box(a, row, box).performClick();
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    static String label(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String wrong(String otp) {
        // Returns a code that never equals otp: "000000" unless the real code is "000000", in
        // which case "111111".
        return otp.equals("000000") ? "111111" : "000000";
    }

    static void type(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * Ticks one box, then continues; idle lets the OTP send finish so the link popup is showing
     * for the caller.
     */
    static void continueWith(OnemoneyDiscoverAccountsActivity a, int row, int box) {
        tick(a, row, box);
        a.continueButton.performClick();
        idle();
    }

    /**
     * Works on whichever popup is showing, so the link popup must already be open.
     */
    static void verifyLinkOtp(String otp) {
        View popup = popup();
        type(popup, R.id.edit_otp_number, otp);
        click(popup, R.id.verify_otpbutton);
    }

    static ShadowActivity.IntentForResult next(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void opensWithDiscoveredAccountsListedByFip() {
        var a = open(REGISTERED, false);
        // Once discovery has finished, the progress dialog is closed and the change-number link is
        // hidden in single-account mode.
        assertFalse(a.progressDialog.isShowing());
        assertEquals(View.GONE, a.changeNumberText.getVisibility());
        assertEquals("Asha Bank", label(row(a, 0), R.id.fip_name));
        assertEquals("XXXXXX8765 (CURRENT)", box(a, 0, 1).getText().toString());
        assertEquals("XXXXXX1111 (SAVINGS)", box(a, 1, 0).getText().toString());
    }

    @Test
    public void noAccountsHandOverToDiscoveryAndOtherFailuresShowTheirMessage() {
        // Discovery finds no accounts for this number, so the screen goes straight to the
        // linked-accounts screen instead of listing.
        var a = open("9000000001", false);
        ShadowActivity.IntentForResult started = next(a);
        assertEquals(222, started.requestCode);
        assertEquals(OnemoneyDiscoverLinkedAccountsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertFalse(a.progressDialog.isShowing());

        // Failures are handed straight to the screen's callbacks. An AccountsFetchListener that
        // wraps a FipsLoadedListener shows the error's message.
        new AccountsFetchListener(new FipsLoadedListener(a), null).onFailure(new OnemoneyError("Server unavailable"));
        idle();
        assertEquals("Server unavailable", dialogMessage());
        // The progress dialog is shown first so the test can see that the FIP-list failure closes
        // it.
        a.showProgressDialog();
        new FipsLoadedListener(a).onFailure(new OnemoneyError("FIP list unavailable"));
        assertFalse(a.progressDialog.isShowing());
        assertEquals("FIP list unavailable", dialogMessage());
    }

    @Test
    public void continueSendsOtpAndTheRightOtpLinksAndGoesOn() {
        var a = open(REGISTERED, false);
        continueWith(a, 0, 0);
        // The link popup names the number the OTP was sent to.
        assertEquals(REGISTERED, label(popup(), R.id.mobile_number));
        verifyLinkOtp(SdkClient.lastOtpSentTo(REGISTERED));
        assertNull(popup());
        ShadowActivity.IntentForResult started = next(a);
        assertEquals(222, started.requestCode);
        assertEquals(REGISTERED, started.intent.getStringExtra("MOBILE_NUMBER"));
        // A screen opened again for the same number now holds the one account linked here.
        assertEquals(1, open(REGISTERED, false).linkedAccounts.size());
        assertNotLogged("asha-001");
    }

    @Test
    public void linkOtpPopupRejectsWrongOtpResendsAfterCountdownAndCloses() {
        var a = open(REGISTERED, false);
        continueWith(a, 0, 1);
        // Closing the popup drops it, and pressing continue again reopens it with a new send.
        click(popup(), R.id.close_popup);
        assertNull(popup());
        a.continueButton.performClick();
        idle();
        verifyLinkOtp(wrong(SdkClient.lastOtpSentTo(REGISTERED)));
        assertEquals(text(R.string.invalid_otp_please_try_again), dialogMessage());
        // otpReference identifies the current OTP; it is compared to tell whether a resend really
        // sent a new code.
        String reference = a.otpReference;
        // A resend before the countdown ends keeps the same reference.
        click(popup(), R.id.resend_otp_in);
        assertEquals(reference, a.otpReference);
        // After wait(31) the resend is accepted, gives a new reference, and reports success.
        wait(31);
        click(popup(), R.id.resend_otp_in);
        assertNotEquals(reference, a.otpReference);
        assertEquals(text(R.string.otp_resent_successfully), dialogMessage());
        verifyLinkOtp(SdkClient.lastOtpSentTo(REGISTERED));
        // Only the latest OTP links, and the screen then moves on with request code 222.
        assertEquals(222, next(a).requestCode);
    }

    @Test
    public void continueAsksToChooseOrLinkAndProceedsWithLinkedAccounts() {
        var a = open(REGISTERED, true);
        a.continueButton.performClick();
        // Nothing ticked gives please_select_account.
        assertEquals(text(R.string.please_select_account), dialogMessage());
        tick(a, 0, 0);
        continueWith(a, 1, 0);
        // One unlinked account ticked at each FIP gives please_link_account.
        assertEquals(text(R.string.please_link_account), dialogMessage());

        // Clicking row 1's box again unticks it, so only the ASHA account is linked here.
        tick(a, 1, 0);
        a.continueButton.performClick();
        idle();
        verifyLinkOtp(SdkClient.lastOtpSentTo(REGISTERED));
        a = open(REGISTERED, true);
        tick(a, 0, 0);
        continueWith(a, 1, 0);
        // On a new screen, the now-linked ASHA account ticked together with an unlinked BHARAT one
        // gives please_link_selected_account.
        assertEquals(text(R.string.please_link_selected_account), dialogMessage());
        tick(a, 0, 0);
        tick(a, 1, 0);
        // With skipOtpLinking set, continue starts the next screen at once, with no OTP popup and
        // no idle.
        a.skipOtpLinking = true;
        a.continueButton.performClick();
        assertEquals(222, next(a).requestCode);
    }

    @Test
    public void changeNumberVerifiesTheNewNumberAndDiscoversForIt() {
        var a = open(REGISTERED, false);
        a.changeNumberText.performClick();
        type(popup(), R.id.new_mobile_number, OTHER);
        // A valid number sends an OTP, and the popup switches to verification for that number.
        click(popup(), R.id.send_otp);
        assertEquals(OTHER, label(popup(), R.id.verify_mobile_number));
        type(popup(), R.id.verify_otp_input, SdkClient.lastOtpSentTo(OTHER));
        click(popup(), R.id.verify_otp);
        assertNull(popup());
        CharSequence header = a.discoverForText.getText();
        // The header ends with the new number, and exactly one colour span marks part of it.
        assertTrue(header.toString().endsWith(OTHER));
        assertEquals(1, ((Spanned) header).getSpans(0, header.length(), ForegroundColorSpan.class).length);
        // The list is rebuilt for OTHER, with one FIP row holding one account.
        assertEquals(1, a.fipAccountList.getAdapter().getItemCount());
        assertEquals("XXXXXX3333 (SAVINGS)", box(a, 0, 0).getText().toString());
    }

    @Test
    public void accountLinkedAfterAChangeOfNumberIsListedAsLinkedAndGoesOnToConsent() {
        String coastal = "9123456780";
        var a = start(OnemoneyDiscoverAccountsActivity.class, hostIntent(OnemoneyDiscoverAccountsActivity.class, REGISTERED, "ASHA-FIP", "COAST-FIP"));
        a.changeNumberText.performClick();
        type(popup(), R.id.new_mobile_number, coastal);
        click(popup(), R.id.send_otp);
        type(popup(), R.id.verify_otp_input, SdkClient.lastOtpSentTo(coastal));
        click(popup(), R.id.verify_otp);
        // After the number change, the first box belongs to the coastal number, so its OTP is the
        // one that links.
        continueWith(a, 0, 0);
        verifyLinkOtp(SdkClient.lastOtpSentTo(coastal));

        var discovery = start(OnemoneyDiscoverLinkedAccountsActivity.class, next(a).intent);
        // The next screen is for the coastal number, not the number the host passed.
        assertTrue(label(discovery.findViewById(android.R.id.content), R.id.linked_accounts_for).endsWith("no. " + coastal));
        assertEquals(List.of("XXXXXX2222 (SAVINGS) " + text(R.string.linked)), DiscoveryScreenTest.labels(discovery, "Coastal Bank"));
        // The account is already linked, so pressing link opens consent without an OTP popup.
        DiscoveryScreenTest.tick(discovery, "Coastal Bank", "XXXXXX2222");
        discovery.linkButton.performClick();
        DiscoveryScreenTest.consentOpened(discovery);
        // Only the coastal account is in OnemoneyApp.linkedAccounts.
        assertEquals(List.of("XXXXXX2222"), DiscoveryScreenTest.masked(OnemoneyApp.linkedAccounts));
    }

    @Test
    public void changeNumberPopupsCheckInputResendAfterCountdownAndClose() {
        var a = open(REGISTERED, false);
        a.changeNumberText.performClick();
        View numberPopup = popup();
        type(numberPopup, R.id.new_mobile_number, "98765");
        click(numberPopup, R.id.send_otp);
        // A five-digit number shows the mobile error and sends no OTP.
        assertEquals(View.VISIBLE, numberPopup.findViewById(R.id.mobile_error).getVisibility());
        assertNull(SdkClient.lastOtpSentTo("98765"));
        click(numberPopup, R.id.close_popup);
        assertNull(popup());
        // Closing the number popup clears what was typed.
        assertEquals("", label(numberPopup, R.id.new_mobile_number));

        a.changeNumberText.performClick();
        type(popup(), R.id.new_mobile_number, OTHER);
        click(popup(), R.id.send_otp);
        View otpPopup = popup();
        String otp = SdkClient.lastOtpSentTo(OTHER);
        type(otpPopup, R.id.verify_otp_input, wrong(otp));
        click(otpPopup, R.id.verify_otp);
        // A wrong code shows the SDK's "Invalid OTP" message.
        assertEquals("Invalid OTP", dialogMessage());
        // A code one digit short is not checked: no progress dialog appears and the same popup
        // stays open.
        type(otpPopup, R.id.verify_otp_input, otp.substring(1));
        click(otpPopup, R.id.verify_otp);
        assertFalse(a.progressDialog.isShowing());
        assertSame(otpPopup, popup());

        click(otpPopup, R.id.resend_otpin);
        // A resend before the countdown ends shows no new dialog, so the earlier message is still
        // the latest.
        assertEquals("Invalid OTP", dialogMessage());
        wait(31);
        click(otpPopup, R.id.resend_otpin);
        assertEquals(text(R.string.otp_resent_successfully), dialogMessage());
        type(otpPopup, R.id.verify_otp_input, "12");
        click(otpPopup, R.id.close_popup);
        assertNull(popup());
        // Closing the verification popup clears the partly typed code.
        assertEquals("", label(otpPopup, R.id.verify_otp_input));
    }

    @Test
    public void okReplyFromDiscoveryReachesTheHost() {
        var a = open("9000000001", false);
        Intent reply = new Intent().putExtra("consent_action_type", "ACCEPT").putExtra("consent_status", "ACTIVE");
        // The reply is matched to the request through the intent the screen started with.
        shadowOf(a).receiveResult(next(a).intent, Activity.RESULT_OK, reply);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // Both extras reach the host unchanged.
        assertEquals("ACCEPT", result.getStringExtra("consent_action_type"));
        assertEquals("ACTIVE", result.getStringExtra("consent_status"));
    }
}
