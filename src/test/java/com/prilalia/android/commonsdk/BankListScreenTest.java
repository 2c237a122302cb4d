/*
 * Robolectric tests for the bank list screen. Each test starts OnemoneyBanksListActivity with a
 * host intent for the REGISTERED number, lets queued tasks run, and lays out the grid so that its
 * cells can be read and tapped. They cover the names listed, the two-column layout, search, single
 * and multiple choice, the discovery intent that continue sends, failures, offline start and the
 * relay of a discovery reply.
 */
package com.prilalia.android.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalia.android.commonsdk.activity.OnemoneyBanksListActivity;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverLinkedAccountsActivity;
import com.prilalia.custom.OnemoneyError;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.listeners.FipListCallback;

public class BankListScreenTest extends ScreenTest {
    /**
     * The names in the order the screen lists them for the host's default types. Several tests
     * compare against this list.
     */
    private static final List<String> DEPOSIT_BANKS = Arrays.asList("Asha Bank", "Bharat Co-op Bank", "Coastal Bank");

    /**
     * Only MULTI_BANK varies: false allows a single choice, and true allows several.
     */
    private static OnemoneyBanksListActivity banks(boolean multiBank) {
        Intent intent = hostIntent(OnemoneyBanksListActivity.class, REGISTERED).putExtra("MULTI_BANK", multiBank);
        return start(OnemoneyBanksListActivity.class, intent);
    }

    /** Lays the grid out and gives its item views in adapter order. */
    private static List<View> cells(OnemoneyBanksListActivity screen) {
        // idle lets the queued FIP list callback fill the adapter. A fixed 1000 by 2000 pixel
        // measure and layout then makes the RecyclerView bind its holders; without them
        // findViewHolderForAdapterPosition would give null.
        idle();
        int exactly = View.MeasureSpec.EXACTLY;
        screen.fipsList.measure(View.MeasureSpec.makeMeasureSpec(1000, exactly), View.MeasureSpec.makeMeasureSpec(2000, exactly));
        screen.fipsList.layout(0, 0, 1000, 2000);
        List<View> cells = new ArrayList<>();
        // The count is read from the adapter, so after a search only the matching cells are
        // returned.
        for (int i = 0; i < screen.fipsList.getAdapter().getItemCount(); i++)
            cells.add(screen.fipsList.findViewHolderForAdapterPosition(i).itemView);
        return cells;
    }

    private static List<String> names(OnemoneyBanksListActivity screen) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(screen)) names.add(((TextView) cell.findViewById(R.id.bank_name)).getText().toString());
        return names;
    }

    private static void tap(OnemoneyBanksListActivity screen, int position) {
        cells(screen).get(position).performClick();
    }

    private static List<Boolean> chosen(OnemoneyBanksListActivity screen) {
        List<Boolean> chosen = new ArrayList<>();
        for (View cell : cells(screen)) chosen.add(cell.isSelected());
        return chosen;
    }

    @Test
    public void listsTheBanksOfferingTheTypesInATwoColumnGrid() {
        OnemoneyBanksListActivity screen = banks(false);
        // The progress dialog is the latest dialog, and by the time the list has loaded it is
        // hidden.
        assertSame(screen.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(DEPOSIT_BANKS, names(screen));
        List<View> cells = cells(screen);
        // Cells 0 and 1 share a top edge and cell 2 starts lower, which shows a grid of two
        // columns.
        assertEquals(cells.get(0).getTop(), cells.get(1).getTop());
        assertTrue(cells.get(2).getTop() > cells.get(0).getTop());
        assertNotNull(((ImageView) cells.get(0).findViewById(R.id.bank_logo)).getDrawable());
    }

    @Test
    public void aBankOfferingSeveralTypesIsListedOnceInTheSdkOrder() {
        Intent intent = hostIntent(OnemoneyBanksListActivity.class, REGISTERED);
        // Three types that the same banks offer still list each bank once, in the same order.
        intent.putStringArrayListExtra("FI-TYPES", new ArrayList<>(Arrays.asList("RECURRING_DEPOSIT", "TERM_DEPOSIT", "DEPOSIT")));
        assertEquals(DEPOSIT_BANKS, names(start(OnemoneyBanksListActivity.class, intent)));
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        OnemoneyBanksListActivity screen = banks(false);
        // submit is false, so the filtering comes from the query text alone. "bHaRaT" leaves only
        // "Bharat Co-op Bank".
        screen.searchView.setQuery("bHaRaT", false);
        assertEquals(Arrays.asList("Bharat Co-op Bank"), names(screen));
    }

    @Test
    public void noMatchShowsTheNoDataTextUntilTheSearchIsCleared() {
        OnemoneyBanksListActivity screen = banks(false);
        screen.searchView.setQuery("zzz", false);
        assertEquals(View.VISIBLE, screen.noDataText.getVisibility());
        assertEquals(View.GONE, screen.fipsList.getVisibility());
        // Clearing the query brings back all three banks and hides the no-data text.
        screen.searchView.setQuery("", false);
        assertEquals(View.GONE, screen.noDataText.getVisibility());
        assertEquals(View.VISIBLE, screen.fipsList.getVisibility());
        assertEquals(DEPOSIT_BANKS, names(screen));
    }

    @Test
    public void withoutMultiBankANewChoiceReplacesTheOldAndASecondTapUnchooses() {
        OnemoneyBanksListActivity screen = banks(false);
        tap(screen, 0);
        tap(screen, 1);
        // bankNames holds FIP ids, not display names. Tapping 0 and then 1 leaves only the second
        // bank's id, and only cell 1 is selected.
        assertEquals(Arrays.asList("BHARAT-FIP"), screen.bankNames);
        assertEquals(Arrays.asList(false, true, false), chosen(screen));
        // A second tap on the chosen cell empties the choice.
        tap(screen, 1);
        assertTrue(screen.bankNames.isEmpty());
        assertEquals(Arrays.asList(false, false, false), chosen(screen));
    }

    @Test
    public void withMultiBankSeveralBanksAreChosen() {
        OnemoneyBanksListActivity screen = banks(true);
        tap(screen, 0);
        tap(screen, 2);
        // The ids follow the order of the taps, and both tapped cells stay selected.
        assertEquals(Arrays.asList("ASHA-FIP", "COAST-FIP"), screen.bankNames);
        assertEquals(Arrays.asList(true, false, true), chosen(screen));
    }

    @Test
    public void continueOpensDiscoveryWithTheChosenBanks() {
        OnemoneyBanksListActivity screen = banks(true);
        tap(screen, 0);
        tap(screen, 1);
        screen.continueButton.performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        // Discovery is opened for a result with request code 121. The intent carries the chosen
        // ids and the mobile number.
        assertEquals(121, next.requestCode);
        assertEquals(OnemoneyDiscoverLinkedAccountsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(Arrays.asList("ASHA-FIP", "BHARAT-FIP"), next.intent.getStringArrayListExtra("FIP_IDS"));
        assertEquals(REGISTERED, next.intent.getStringExtra("MOBILE_NUMBER"));
    }

    @Test
    public void continueWithNoBankChosenAsksForOne() {
        OnemoneyBanksListActivity screen = banks(false);
        screen.continueButton.performClick();
        assertEquals(text(R.string.please_select_atlease_one_bank), dialogMessage());
        // No activity is started when nothing is chosen.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void anSdkFailureShowsItsMessage() {
        // The stand-in's FIP list never fails, so the screen's callback is handed the failure.
        OnemoneyBanksListActivity screen = banks(false);
        // The screen's own callback is built directly and handed a failure, so the dialog must
        // show its message unchanged.
        new FipListCallback(screen, new ArrayList<>()).onFailure(new OnemoneyError("Server unavailable"));
        idle();
        assertEquals("Server unavailable", dialogMessage());
    }

    @Test
    public void offlineShowsTheNoConnectionMessage() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the screen start offline. It then shows the no-connection
        // message and never sets an adapter.
        shadowOf(manager).setActiveNetworkInfo(null);
        OnemoneyBanksListActivity screen = banks(false);
        assertEquals(text(R.string.no_internet_connection), dialogMessage());
        assertEquals(null, screen.adapter);
    }

    @Test
    public void aReplyFromDiscoveryIsRelayed() {
        OnemoneyBanksListActivity screen = banks(false);
        tap(screen, 0);
        screen.continueButton.performClick();
        // These values are the test's own, so the assertions show that the screen copies the
        // extras as they came instead of rebuilding them.
        Intent reply = new Intent().putExtra("consent_action_type", "ACCEPT")
                .putExtra("consent_status", "APPROVED").putExtra("accounts_status", "LINKED");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, reply);
        // An OK reply finishes the screen with RESULT_OK and the same three extras.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("ACCEPT", result.getStringExtra("consent_action_type"));
        assertEquals("APPROVED", result.getStringExtra("consent_status"));
        assertEquals("LINKED", result.getStringExtra("accounts_status"));
    }
}
