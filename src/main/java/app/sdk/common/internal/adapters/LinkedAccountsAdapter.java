/*
 * Shows one row per FIP, with a check box for each account whose FIP id matches, ignoring case.
 * Ticks live in the static OnemoneyApp lists, not in the adapter. A check change edits
 * allSelectedAccounts, updateSelection rebuilds the derived lists from it, the list is redrawn and
 * the optional callback runs. Construction clears the earlier selection, so each new adapter
 * starts with nothing ticked.
 */
package app.sdk.common.internal.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.model.AccountDiscover;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.Fip;

import java.util.List;

/**
 * Lists each FIP with its accounts, one tick box an account. Ticking keeps OnemoneyApp's selection
 * lists: allSelectedAccounts and selectedAccounts hold every ticked account,
 * selectedUnlinkedAccounts and discoveredAccounts the ticked ones not linked yet, selectedFips the
 * ids of their FIPs. Without multiAccount a new tick replaces the old one.
 */
public class LinkedAccountsAdapter extends RecyclerView.Adapter<LinkedAccountsAdapter.FipViewHolder> {
    public final Activity activity;
    public final List<Account> accounts;
    public final List<Fip> fips;
    public final boolean multiAccount;
    /** Unlinked accounts can't be ticked when linking is skipped. */
    public boolean skipOtpLinking;
    /** Runs after every change of the ticks, when set. */
    public Runnable selectionCallback;

    /**
     * mobileNumber is not used. AccountsAdapter sets skipOtpLinking and selectionCallback after
     * this constructor returns.
     */
    public LinkedAccountsAdapter(Activity activity, List<Account> accounts, List<Fip> fips, String mobileNumber, boolean multiAccount) {
        this.activity = activity;
        this.accounts = accounts;
        this.fips = fips;
        this.multiAccount = multiAccount;
        OnemoneyApp.allSelectedAccounts.clear();
        // Runs after the clear, so the derived lists are emptied too and keep no earlier screen's
        // ticks.
        updateSelection();
    }

    public static class FipViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView name;
        public final LinearLayout accountsLayout;

        public FipViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.fip_logo);
            name = itemView.findViewById(R.id.fip_name);
            accountsLayout = itemView.findViewById(R.id.accounts_container);
        }
    }

    @NonNull
    @Override
    public FipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FipViewHolder(LayoutInflater.from(activity).inflate(R.layout.fip_accounts_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FipViewHolder holder, int position) {
        Fip fip = fips.get(position);
        holder.name.setText(fip.getFipName());
        Glide.with(activity).load(fip.getLogoUrl()).placeholder(R.drawable.ic_empty_state).into(holder.logo);
        // Holders are reused, so check boxes left from the FIP this holder showed before are
        // removed before new ones are added.
        holder.accountsLayout.removeAllViews();
        // Each row scans every account, so binding one row costs time in proportion to the number
        // of accounts.
        for (final Account account : accounts) {
            if (!account.getData().getFipId().equalsIgnoreCase(fip.getFipID())) {
                continue;
            }
            // An account counts as linked when it has a link reference number.
            boolean linked = account.getData().getLinkRefNumber() != null;
            AppCompatCheckBox checkBox = new AppCompatCheckBox(activity);
            checkBox.setText(account.getData().getMaskedAccNumber() + " (" + account.getData().getAccType() + ")"
                    + (linked ? " " + activity.getString(R.string.linked) : ""));
            // The checked state is set before the listener is attached, so restoring a tick does
            // not fire a change.
            checkBox.setChecked(OnemoneyApp.allSelectedAccounts.contains(account));
            // Linked accounts are always enabled. Unlinked ones are disabled only when
            // skipOtpLinking is set.
            checkBox.setEnabled(linked || !skipOtpLinking);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        OnemoneyApp.allSelectedAccounts.remove(account);
                    } else {
                        if (!multiAccount) {
                            // In single-account mode all earlier ticks are dropped, across every
                            // FIP: ticking B after A leaves [B].
                            OnemoneyApp.allSelectedAccounts.clear();
                        }
                        OnemoneyApp.allSelectedAccounts.add(account);
                    }
                    updateSelection();
                    // Redraws every row, so boxes unticked by the clear above now show unchecked.
                    notifyDataSetChanged();
                    if (selectionCallback != null) {
                        selectionCallback.run();
                    }
                }
            });
            holder.accountsLayout.addView(checkBox);
        }
    }

    // Rebuilds the other selection lists from allSelectedAccounts.
    public static void updateSelection() {
        // The derived lists are emptied, then refilled in allSelectedAccounts order. Because the
        // method is static, any screen can call it after editing allSelectedAccounts.
        OnemoneyApp.selectedAccounts.clear();
        OnemoneyApp.selectedUnlinkedAccounts.clear();
        OnemoneyApp.discoveredAccounts.clear();
        OnemoneyApp.selectedFips.clear();
        for (Account account : OnemoneyApp.allSelectedAccounts) {
            OnemoneyApp.selectedAccounts.add(account);
            // Each unlinked account is also wrapped in an AccountDiscover for discovery.
            if (account.getData().getLinkRefNumber() == null) {
                OnemoneyApp.selectedUnlinkedAccounts.add(account);
                OnemoneyApp.discoveredAccounts.add(new AccountDiscover(account));
            }
            // Keeps selectedFips free of duplicates: two ticked accounts at one FIP add its id
            // once. The match here is exact, unlike the case-insensitive match in
            // onBindViewHolder.
            if (!OnemoneyApp.selectedFips.contains(account.getData().getFipId())) {
                OnemoneyApp.selectedFips.add(account.getData().getFipId());
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row for each FIP, including a FIP with no accounts.
        return fips.size();
    }
}
