/*
 * Drives the consent screen under Robolectric, both on its own and as the third step of the login,
 * linking and consent chain, and checks what the SDK stores and what reply reaches the host. Each
 * test starts screens from intents built by hostIntent, clicks their views, runs queued work with
 * idle, and reads dialogs and popups through the base helpers. Robolectric only records a
 * start-for-result, so each next screen is started by hand from the captured intent. relay then
 * hands each finished screen's result back to its parent, innermost first. storedStatus asks a new
 * SdkClient for the status of consent-handle-1, so a test can see whether approve or reject
 * reached the SDK.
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
import android.widget.EditText;
import android.widget.TextView;

import com.prilalia.android.commonsdk.activity.ConsentApproveActivity;
import com.prilalia.android.commonsdk.activity.ConsentRejectActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyConsentDetailsActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.SdkClient;
import com.prilalia.custom.interfaces.ConsentDetailsListener;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.input.AccountData;
import com.prilalia.custom.models.output.ConsentDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ConsentScreenTest extends ScreenTest {

    @Test
    public void approvalTravelsFromLoginBackToTheHost() {
        // The OTP typed is the last one SdkClient recorded as sent to REGISTERED, so the test uses
        // the right code without knowing it beforehand.
        OnemoneyLoginActivity login = start(OnemoneyLoginActivity.class, hostIntent(OnemoneyLoginActivity.class, REGISTERED, "ASHA-FIP"));
        login.otpField.setText(SdkClient.lastOtpSentTo(REGISTERED));
        login.getStartedButton.performClick();
        idle();
        // toDiscovery is kept because relay later needs its intent to match the result to this
        // request.
        IntentForResult toDiscovery = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(101, toDiscovery.requestCode);

        OnemoneyDiscoverLinkedAccountsActivity discovery = start(OnemoneyDiscoverLinkedAccountsActivity.class, toDiscovery.intent);
        // The first FIP row's accounts_container holds one clickable view per account; ticking the
        // first one and pressing link opens the OTP popup.
        ViewGroup fipAccounts = discovery.accountsView.getChildAt(0).findViewById(R.id.accounts_container);
        fipAccounts.getChildAt(0).performClick();
        discovery.linkButton.performClick();
        idle();
        ((EditText) popup().findViewById(R.id.edit_otp_number)).setText(SdkClient.lastOtpSentTo(REGISTERED));
        // Verifying with the number's latest OTP links the ticked account and lets discovery start
        // the consent screen.
        popup().findViewById(R.id.verify_otpbutton).performClick();
        idle();
        IntentForResult toConsent = shadowOf(discovery).getNextStartedActivityForResult();

        OnemoneyConsentDetailsActivity consent = start(OnemoneyConsentDetailsActivity.class, toConsent.intent);
        // Purpose and duration are shown as the SDK returns them for the consent in the intent.
        assertEquals("Wealth management service", shownText(consent, R.id.consent_purpose));
        assertEquals("1 Year", shownText(consent, R.id.consent_duration));
        ViewGroup consentAccounts = consent.findViewById(R.id.consent_accounts);
        // Only the single account linked a moment ago is listed for consent.
        assertEquals(1, consentAccounts.getChildCount());
        // Approve needs this box ticked first; approveRefusesWithoutAuthorisationOrAccount covers
        // the refusal.
        consent.findViewById(R.id.authorise_checkbox).performClick();
        consent.findViewById(R.id.approve_consent).performClick();
        idle();
        assertEquals(text(R.string.consent_approved_successfully), dialogMessage());
        // The success dialog shows first, and the approve screen's start is looked for only after
        // wait(5).
        wait(5);
        IntentForResult toApprove = shadowOf(consent).getNextStartedActivityForResult();
        assertEquals(124, toApprove.requestCode);

        ConsentApproveActivity approve = start(ConsentApproveActivity.class, toApprove.intent);
        assertEquals("1 Year", shownText(approve, R.id.result_duration));
        wait(3);
        // The order runs approve to consent, consent to discovery, then discovery to login. relay
        // asserts that each child is finishing, so a parent is relayed only after it has received
        // its own child's result.
        relay(approve, consent, toApprove);
        relay(consent, discovery, toConsent);
        relay(discovery, login, toDiscovery);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("ACCEPT", shadowOf(login).getResultIntent().getStringExtra("consent_action_type"));
        // The SDK now holds ACTIVE for the consent, not PENDING.
        assertEquals("ACTIVE", storedStatus());
    }

    @Test
    public void rejectAsksFirstThenRepliesReject() {
        OnemoneyConsentDetailsActivity consent = start(OnemoneyConsentDetailsActivity.class, hostIntent(OnemoneyConsentDetailsActivity.class, REGISTERED));
        consent.findViewById(R.id.reject_consent).performClick();
        assertTrue(consent.rejectConsentDialog.isShowing());
        assertEquals(text(R.string.reject_consent_question), ((TextView) consent.rejectConsentDialog.findViewById(R.id.reject_question)).getText().toString());
        // Answering no only closes the question; nothing is sent, so the status stays PENDING.
        consent.rejectConsentDialog.findViewById(R.id.reject_no).performClick();
        idle();
        assertFalse(consent.rejectConsentDialog.isShowing());
        assertEquals("PENDING", storedStatus());

        consent.findViewById(R.id.reject_consent).performClick();
        // The second press reopens the question, and yes sends the rejection.
        consent.rejectConsentDialog.findViewById(R.id.reject_yes).performClick();
        idle();
        assertEquals(text(R.string.consent_rejected_successfully), dialogMessage());
        wait(5);
        IntentForResult toReject = shadowOf(consent).getNextStartedActivityForResult();
        assertEquals(125, toReject.requestCode);
        ConsentRejectActivity reject = start(ConsentRejectActivity.class, toReject.intent);
        wait(3);
        relay(reject, consent, toReject);
        // The reject reply travels from the reject screen to the consent screen, which finishes
        // with it for the host.
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        Intent reply = shadowOf(consent).getResultIntent();
        assertEquals("REJECT", reply.getStringExtra("consent_action_type"));
        assertEquals("REJECTED", reply.getStringExtra("consent_status"));
        assertEquals("REJECTED", storedStatus());
    }

    @Test
    public void approveRefusesWithoutAuthorisationOrAccount() {
        // Seeds OnemoneyApp.linkedAccounts with one account so the consent list has a row to
        // click.
        AccountData data = new AccountData();
        data.fipId = "ASHA-FIP";
        data.maskedAccNumber = "XXXXXX4321";
        OnemoneyApp.linkedAccounts.add(new Account(data));
        OnemoneyConsentDetailsActivity consent = start(OnemoneyConsentDetailsActivity.class, hostIntent(OnemoneyConsentDetailsActivity.class, REGISTERED));
        View approve = consent.findViewById(R.id.approve_consent);
        // Without the authorise tick, approve is refused before any account check.
        approve.performClick();
        assertEquals(text(R.string.please_check_authorise), dialogMessage());

        consent.findViewById(R.id.authorise_checkbox).performClick();
        ((ViewGroup) consent.findViewById(R.id.consent_accounts)).getChildAt(0).performClick();
        // Clicking the only account row leaves none selected, so with authorise ticked approve now
        // asks for at least one account.
        approve.performClick();
        assertEquals(text(R.string.select_atleast_one_account), dialogMessage());
        wait(5);
        // Even after the wait, no screen has been started and the stored status is unchanged.
        assertNull(shadowOf(consent).getNextStartedActivityForResult());
        assertEquals("PENDING", storedStatus());
    }

    @Test
    public void unknownHandleShowsTheSdkMessageAndInfoCloses() {
        Intent intent = hostIntent(OnemoneyConsentDetailsActivity.class, REGISTERED);
        // Overrides the consent handle from hostIntent with one the SDK does not know.
        intent.putExtra("CONSENT_HANDLE", "no-such-handle");
        OnemoneyConsentDetailsActivity consent = start(OnemoneyConsentDetailsActivity.class, intent);
        // The dialog shows the SDK error's own text rather than a string resource.
        assertEquals("Consent not found", dialogMessage());

        consent.findViewById(R.id.consent_info).performClick();
        assertTrue(consent.infoDialog.isShowing());
        consent.infoDialog.findViewById(R.id.close_info).performClick();
        idle();
        assertFalse(consent.infoDialog.isShowing());
    }

    private static String shownText(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's reply to the screen that started it. */
    private static void relay(Activity child, Activity parent, IntentForResult started) {
        // A child that has not finished has no result to pass on, so the relay stops the test
        // there.
        assertTrue(child.isFinishing());
        // receiveResult delivers onActivityResult to the parent with the request code recorded for
        // started.intent.
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs whatever the parent posts in response, such as finishing with its own result,
        // before the caller asserts.
        idle();
    }

    private static String storedStatus() {
        // A one-element array lets the anonymous listener hand back the status, since it can only
        // capture effectively final locals.
        final String[] status = new String[1];
        new SdkClient(null, null, null, null, null).getConsentDetails("consent-handle-1", new ConsentDetailsListener() {
            @Override
            public void onSuccess(ConsentDetails details) {
                status[0] = details.getStatus();
            }

            @Override
            public void onFailure(OnemoneyError error) {
            }
        });
        // The callback runs during idle; if onFailure is called or nothing arrives, null is
        // returned.
        idle();
        return status[0];
    }
}
