/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.models.input;

public class Account {
    private final AccountData data;

    public Account(AccountData data) {
        this.data = data;
    }

    public AccountData getData() {
        return data;
    }
}
