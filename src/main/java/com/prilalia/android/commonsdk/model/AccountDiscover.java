package com.prilalia.android.commonsdk.model;

import com.prilalia.custom.models.input.Account;

/**
 * A discovered account that the user has chosen for linking.
 */
public class AccountDiscover {

    public Account account;

    public AccountDiscover(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
