/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.models.output;

import com.prilalia.custom.models.input.Account;

import java.util.List;

public class AccountsResponse {
    private final List<Account> accounts;

    public AccountsResponse(List<Account> accounts) {
        this.accounts = accounts;
    }

    public List<Account> getAccounts() {
        return accounts;
    }
}
