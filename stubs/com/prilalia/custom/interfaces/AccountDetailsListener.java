/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.interfaces;

import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.models.input.Account;
import java.util.List;

public interface AccountDetailsListener {
    void onSuccess(List<Account> accounts);

    void onFailure(OnemoneyError error);
}
