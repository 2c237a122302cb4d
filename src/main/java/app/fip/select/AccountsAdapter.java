package app.fip.select;

import android.app.Activity;

import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.output.Fip;

import java.util.List;

import app.sdk.common.internal.adapters.LinkedAccountsAdapter;

/**
 * The discovery screen's list: each FIP of linkedFips with its accounts, linked ones marked, any
 * number of them ticked.
 */
public class AccountsAdapter extends LinkedAccountsAdapter {

    public AccountsAdapter(Activity activity, List<Account> accounts, List<Fip> fips, String mobileNumber,
                           boolean skipOtpLinking, Runnable adapterCallback) {
        super(activity, accounts, fips, mobileNumber, true);
        this.skipOtpLinking = skipOtpLinking;
        this.selectionCallback = adapterCallback;
    }
}
