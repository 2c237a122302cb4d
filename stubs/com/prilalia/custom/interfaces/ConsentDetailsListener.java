/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.interfaces;

import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.models.output.ConsentDetails;

public interface ConsentDetailsListener {
    void onSuccess(ConsentDetails details);

    void onFailure(OnemoneyError error);
}
