/*
 * Filters the bank list as the user types, keeping each entry of activity.fipSelections whose FIP
 * name contains the query, ignoring case. Matches replace the adapter's items and refresh the
 * list; no matches hide the list and show the no-data text, leaving the adapter's items as they
 * were.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.SearchView;

import com.prilalia.android.commonsdk.activity.OnemoneyBanksListActivity;
import com.prilalia.android.commonsdk.model.FipSelect;

import java.util.ArrayList;

public class BankSearchQueryListener implements SearchView.OnQueryTextListener {

    public final OnemoneyBanksListActivity activity;

    public BankSearchQueryListener(OnemoneyBanksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String searchString) {
        ArrayList<FipSelect> filteredValues = new ArrayList<>();
        for (FipSelect values : activity.fipSelections) {
            // An empty query keeps every entry; with names Alpha Bank and Beta, typing bank keeps
            // only Alpha Bank.
            if (values.getFip().getFipName().toLowerCase().contains(searchString.toLowerCase())) {
                filteredValues.add(values);
            }
        }

        if (filteredValues.isEmpty()) {
            activity.noDataText.setVisibility(View.VISIBLE);
            activity.fipsList.setVisibility(View.GONE);
        } else {
            activity.noDataText.setVisibility(View.GONE);
            activity.fipsList.setVisibility(View.VISIBLE);
            activity.adapter.items = filteredValues;
            activity.adapter.notifyDataSetChanged();
        }
        return false;
    }
}
