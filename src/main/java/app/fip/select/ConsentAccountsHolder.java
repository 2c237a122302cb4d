package app.fip.select;

import com.prilalia.custom.models.input.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts ticked on the consent screen; the consent is approved for these.
 */
public class ConsentAccountsHolder {
    public static List<Account> selectedAccounts = new ArrayList<>();
}
