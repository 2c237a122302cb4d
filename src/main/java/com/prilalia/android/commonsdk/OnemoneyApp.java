package com.prilalia.android.commonsdk;

import com.prilalia.android.commonsdk.model.AccountDiscover;
import com.prilalia.custom.SdkClient;
import com.prilalia.custom.models.input.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * State that the screens share: the SDK client that OnemoneyBaseActivity sets up, and the
 * accounts chosen on the discovery screens.
 */
public class OnemoneyApp {
    public static SdkClient sdkClient;
    public static List<Account> linkedAccounts = new ArrayList<>();
    /** The chosen accounts; on the discovery screen linked ones too. */
    public static List<Account> selectedAccounts = new ArrayList<>();
    /** The chosen accounts that are not linked yet, wrapped for linking. */
    public static List<AccountDiscover> discoveredAccounts = new ArrayList<>();
    public static List<Account> cachedAccounts = new ArrayList<>();
    /** The ids of the FIPs that hold a chosen account, each once. */
    public static List<String> selectedFips = new ArrayList<>();
    public static List<Account> selectedUnlinkedAccounts = new ArrayList<>();
    public static List<Account> allSelectedAccounts = new ArrayList<>();
}
