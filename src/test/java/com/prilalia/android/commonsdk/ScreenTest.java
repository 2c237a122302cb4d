/*
 * Gives Robolectric screen tests a common base that starts activities the way a host app would and
 * reads back what they show. Before each test it reloads the SdkClient data and clears the app's
 * static account and FI-type state, so no test sees another's leftovers. After each test it tears
 * down Glide. SdkClient answers are posted to the main looper, so a test must call idle() or
 * wait() before it reads dialogs, popups, logged text or started intents.
 */
package com.prilalia.android.commonsdk;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilalia.android.commonsdk.activity.OnemoneyBaseActivity;
import com.prilalia.custom.SdkClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Starts screens as a host does and reads what they show. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    public static final String REGISTERED = "9876543210";

    /**
     * Runs before every test, because the cleared fields are static and would otherwise carry one
     * test's sign-in and account choices into the next.
     */
    @Before
    public void freshServer() {
        SdkClient.reset();
        OnemoneyApp.sdkClient = null;
        OnemoneyApp.linkedAccounts.clear();
        OnemoneyApp.allSelectedAccounts.clear();
        OnemoneyBaseActivity.fiTypes = new ArrayList<>();
    }

    @After
    public void tearDownGlide() {
        // Releases Glide's process-wide singleton, so the next test's application gets a fresh
        // instance.
        Glide.tearDown();
    }

    /**
     * Fills every extra the screens read from a host. The FIP ids are passed as given, so none
     * gives an empty list. The FI type is always DEPOSIT and the consent handle is fixed.
     */
    public static Intent hostIntent(Class<? extends Activity> screen, String mobile, String... fipIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("ENV_BASEURL", "http://localhost:8080/");
        intent.putExtra("ENV_CLIENTID", "client");
        intent.putExtra("ENV_CLIENTSECRET", "secret");
        intent.putExtra("ENV_ORGANISATION", "org");
        intent.putExtra("MOBILE_NUMBER", mobile);
        intent.putStringArrayListExtra("FIP_IDS", new ArrayList<>(Arrays.asList(fipIds)));
        intent.putStringArrayListExtra("FI-TYPES", new ArrayList<>(Arrays.asList("DEPOSIT")));
        intent.putExtra("CONSENT_HANDLE", "consent-handle-1");
        return intent;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and visible. idle() then runs
        // anything posted during those steps, such as SdkClient replies.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void wait(int seconds) {
        // Moves the paused main-looper clock forward and runs every task that falls due. For
        // example, wait(30) runs a task posted with a 30-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The message of the newest dialog, or null when none shows. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog may already be dismissed, so only one that is still showing counts.
        if (dialog == null || !dialog.isShowing()) return null;
        // The standard message view exists in AlertDialog layouts. A custom dialog without it
        // yields null.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Fails when one of the values reaches the device log. */
    public static void assertNotLogged(String... values) {
        // Scans every entry logged so far in this test, and uses the offending message as the
        // failure text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            for (String value : values) assertFalse(item.msg, item.msg.contains(value));
    }

    public static View popup() {
        // A dismissed popup counts the same as none and gives null.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    public static Intent nextStarted(Activity activity) {
        // Each call consumes one started intent, so repeated calls walk through them in order and
        // give null when none remain.
        return shadowOf(activity).getNextStartedActivity();
    }
}
