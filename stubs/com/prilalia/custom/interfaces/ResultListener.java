/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.interfaces;

import com.prilalia.custom.OnemoneyError;


public interface ResultListener {
    void onSuccess(boolean result);

    void onFailure(OnemoneyError error);
}
