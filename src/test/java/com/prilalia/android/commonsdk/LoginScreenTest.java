/*
 * Checks the login screen. A registered number goes straight to OTP entry, a new number must tick
 * the terms before an OTP is sent, and the right OTP starts the linked-accounts screen with
 * request code 101, or the bank list with 122 when there are no FIP ids. login opens the screen
 * for a number and FIP ids, and proceedWith types an OTP, presses the main button and idles.
 * Further tests cover the resend countdown, typing a number into an empty field, the terms link,
 * the image slider and its timer, having no network, and passing the discovery reply to the host.
 */
package com.prilalia.android.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.prilalia.android.commonsdk.activity.OnemoneyBanksListActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;
import com.prilalia.custom.SdkClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LoginScreenTest extends ScreenTest {
    /**
     * Treated as unregistered: the screen shows the terms box for it instead of OTP entry.
     */
    static final String NEW_USER = "9988776655";

    static OnemoneyLoginActivity login(String mobile, String... fipIds) {
        return start(OnemoneyLoginActivity.class, hostIntent(OnemoneyLoginActivity.class, mobile, fipIds));
    }

    static void proceedWith(OnemoneyLoginActivity login, String otp) {
        login.otpField.setText(otp);
        login.getStartedButton.performClick();
        idle();
    }

    @Test
    public void registeredNumberGetsOtpEntry() {
        OnemoneyLoginActivity login = login(REGISTERED, "ASHA-FIP");
        // For a registered number, the number field is disabled and hidden, and the VUA is the
        // number followed by "@onemoney".
        assertFalse(login.mobileInput.isEnabled());
        assertEquals(View.GONE, login.mobileLayout.getVisibility());
        assertEquals(View.VISIBLE, login.otpLayout.getVisibility());
        assertEquals(REGISTERED + "@onemoney", login.vuaText.getText().toString());
        assertEquals(REGISTERED, login.mobileNumberText.getText().toString());
        assertEquals(text(R.string.proceed), login.getStartedButton.getText().toString());
        // The resend link starts as a countdown, and the OTP has already been sent.
        assertTrue(login.resendText.getText().toString().startsWith("Resend in 00:"));
        assertEquals(text(R.string.otp_sent_successfully), dialogMessage());
    }

    @Test
    public void rightOtpOpensDiscoveryWithTheFipIdsAndAWrongOneStays() {
        OnemoneyLoginActivity login = login(REGISTERED, "ASHA-FIP", "BHARAT-FIP");
        String otp = SdkClient.lastOtpSentTo(REGISTERED);
        // Any code other than the real one is refused, and nothing is started.
        proceedWith(login, otp.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP", dialogMessage());
        assertNull(nextStarted(login));

        proceedWith(login, otp);
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(OnemoneyDiscoverLinkedAccountsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(101, next.requestCode);
        // The FIP ids reach discovery unchanged and in order.
        assertEquals("[ASHA-FIP, BHARAT-FIP]", next.intent.getSerializableExtra("FIP_IDS").toString());
    }

    @Test
    public void fullPinFieldIsCheckedOnceAndWithoutFipIdsOpensTheBankList() {
        // No FIP ids are given, so the right OTP leads to the bank list.
        OnemoneyLoginActivity login = login(REGISTERED);
        login.otpField.setText(SdkClient.lastOtpSentTo(REGISTERED));
        // Proceed while the check that the full field started is on its way sends no second check.
        login.getStartedButton.performClick();
        idle();
        // The one check succeeds, so no error dialog appears.
        assertNull(dialogMessage());
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(OnemoneyBanksListActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(122, next.requestCode);
        // A second start would show up here; there is none.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void newUserSignsUpOnlyAfterTickingTheTerms() {
        OnemoneyLoginActivity login = login(NEW_USER, "ASHA-FIP");
        assertEquals(View.VISIBLE, login.checkboxLayout.getVisibility());
        assertEquals(View.GONE, login.otpLayout.getVisibility());

        login.getStartedButton.performClick();
        idle();
        assertEquals(text(R.string.please_accept_terms), dialogMessage());
        // Without the tick, the button only shows please_accept_terms and no OTP is sent.
        assertNull(SdkClient.lastOtpSentTo(NEW_USER));

        // Once the terms are ticked, the same button signs up, sends an OTP and shows OTP entry.
        login.termsCheckBox.setChecked(true);
        login.getStartedButton.performClick();
        idle();
        assertEquals(View.VISIBLE, login.otpLayout.getVisibility());
        proceedWith(login, SdkClient.lastOtpSentTo(NEW_USER));
        assertEquals(101, shadowOf(login).getNextStartedActivityForResult().requestCode);

        // After signing up, a later screen for NEW_USER opens straight at OTP entry.
        assertEquals(View.VISIBLE, login(NEW_USER).otpLayout.getVisibility());
    }

    @Test
    public void resendWaitsForTheCountdownThenSendsANewOtp() {
        OnemoneyLoginActivity login = login(REGISTERED, "ASHA-FIP");
        String first = SdkClient.lastOtpSentTo(REGISTERED);
        login.resendText.performClick();
        idle();
        // A resend during the countdown sends nothing, so the recorded OTP is unchanged.
        assertEquals(first, SdkClient.lastOtpSentTo(REGISTERED));

        wait(31);
        assertEquals(text(R.string.resend_otp), login.resendText.getText().toString());
        // A partly typed code, so the test can see that a resend clears the field.
        login.otpField.setText("12");
        login.resendText.performClick();
        idle();
        assertEquals(text(R.string.otp_resent_successfully), dialogMessage());
        assertEquals("", login.otpField.getText().toString());
        // The countdown restarts after each accepted resend.
        assertTrue(login.resendText.getText().toString().startsWith("Resend in 00:"));
        proceedWith(login, SdkClient.lastOtpSentTo(REGISTERED));
        assertEquals(101, shadowOf(login).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void emptyNumberStaysOpenUntilTenDigitsAreTyped() {
        // With an empty number, the field stays enabled for typing.
        OnemoneyLoginActivity login = login("", "ASHA-FIP");
        assertTrue(login.mobileInput.isEnabled());
        login.mobileInput.setText("987654321");
        idle();
        // Nine digits send nothing; the OTP goes out once ten are typed.
        assertNull(SdkClient.lastOtpSentTo("987654321"));
        login.mobileInput.setText(REGISTERED);
        idle();
        assertEquals(View.VISIBLE, login.otpLayout.getVisibility());
        assertEquals(REGISTERED + "@onemoney", login.vuaText.getText().toString());
    }

    @Test
    public void termsLinkShowsTheTermsAndTheSliderMovesTheActiveDot() {
        // The controller is kept so the test can destroy the screen later.
        var controller = Robolectric.buildActivity(OnemoneyLoginActivity.class, hostIntent(OnemoneyLoginActivity.class, NEW_USER)).setup();
        OnemoneyLoginActivity login = controller.get();
        idle();
        login.termsLinkText.performClick();
        assertEquals(text(R.string.terms_and_conditions_text), dialogMessage());

        // The drawable's constant state shows which dot is active; it should move to the pager's
        // new page.
        Object activeDot = login.dots[0].getDrawable().getConstantState();
        login.new AutoSlideTask().run();
        idle();
        assertEquals(1, login.imagePager.getCurrentItem());
        assertEquals(activeDot, login.dots[1].getDrawable().getConstantState());
        assertNotEquals(activeDot, login.dots[0].getDrawable().getConstantState());
        login.new AutoSlideTask().run();
        idle();
        // The next run returns the pager to page 0.
        assertEquals(0, login.imagePager.getCurrentItem());
        controller.destroy(); // the slider's timer stops with the screen
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, which
        // proves destroy stopped it.
        assertThrows(IllegalStateException.class, () -> login.timer.schedule(login.new AutoSlideTask(), 0));
    }

    @Test
    public void offlineShowsTheNoConnectionMessage() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the screen see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        OnemoneyLoginActivity login = login(REGISTERED, "ASHA-FIP");
        assertEquals(text(R.string.no_internet_connection), dialogMessage());
        // Offline, no OTP is sent and OTP entry stays hidden.
        assertNull(SdkClient.lastOtpSentTo(REGISTERED));
        assertEquals(View.GONE, login.otpLayout.getVisibility());
    }

    @Test
    public void replyFromDiscoveryReachesTheHost() {
        OnemoneyLoginActivity login = login(REGISTERED, "ASHA-FIP");
        proceedWith(login, SdkClient.lastOtpSentTo(REGISTERED));
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        // The reply is matched to the discovery start through its intent, and the login screen
        // finishes with it for the host.
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("consent_action_type", "ACCEPT"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("ACCEPT", shadowOf(login).getResultIntent().getStringExtra("consent_action_type"));
    }
}
