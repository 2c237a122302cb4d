/*
 * Binds FipSelect entries to a RecyclerView grid and keeps two records of the choice in step: the
 * select flag on each FipSelect and the caller's bankNames list of FIP ids. Rows come from items,
 * which starts as the full list and can be swapped for a filtered one. Clearing a previous choice
 * always acts on the full list. Every tap redraws the whole grid.
 */
package app.sdk.common.internal.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.model.FipSelect;
import com.prilalia.custom.models.output.FipList;

import java.util.List;

/**
 * The bank grid: each FIP's logo and name. A tap chooses a bank or un-chooses it; without
 * multiBank a new choice replaces the old one. bankNames holds the chosen FIP ids.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankViewHolder> {
    public final Activity activity;
    public final boolean multiBank;
    /** Every bank; items is what the search lets through. */
    public final List<FipSelect> fipSelections;
    public List<FipSelect> items;
    public final List<String> bankNames;

    /**
     * fipList is not stored. bankNames is the caller's list and is changed in place, so the caller
     * sees each choice at once.
     */
    public BankListAdapter(Activity activity, boolean multiBank, List<FipSelect> fipSelections, List<String> bankNames, FipList fipList) {
        this.activity = activity;
        this.multiBank = multiBank;
        this.fipSelections = fipSelections;
        // Starts as the same list object, not a copy. A search assigns a different list to items.
        this.items = fipSelections;
        this.bankNames = bankNames;
    }

    public static class BankViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView name;

        public BankViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.bank_logo);
            name = itemView.findViewById(R.id.bank_name);
        }
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BankViewHolder(LayoutInflater.from(activity).inflate(R.layout.bank_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        // position indexes items, the filtered list, not fipSelections.
        final FipSelect fipSelect = items.get(position);
        holder.name.setText(fipSelect.getFip().getFipName());
        // Copies the flag onto the view's selected state for the item layout to show.
        holder.itemView.setSelected(fipSelect.isSelect());
        Glide.with(activity).load(fipSelect.getFip().getLogoUrl()).placeholder(R.drawable.ic_empty_state).into(holder.logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = !fipSelect.isSelect();
                if (select && !multiBank) {
                    // In single-bank mode every bank is cleared, including any hidden by a search,
                    // so at most one stays chosen: choosing B after A leaves bankNames as [B].
                    for (FipSelect other : fipSelections) {
                        other.setSelect(false);
                    }
                    bankNames.clear();
                }
                fipSelect.setSelect(select);
                if (select) {
                    bankNames.add(fipSelect.getFip().getFipID());
                } else {
                    // Removes the first id equal to this FIP's id.
                    bankNames.remove(fipSelect.getFip().getFipID());
                }
                // The whole list is redrawn because a single choice may have unselected any other
                // row.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
