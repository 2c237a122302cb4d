/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.models.output;

import java.util.List;

public class Fip {
    private String fipID;
    private String fipName;
    private List<String> fIs;
    private String logoUrl;

    public String getFipID() {
        return fipID;
    }

    public String getFipName() {
        return fipName;
    }

    /** The FI types (DEPOSIT, TERM_DEPOSIT, ...) that this FIP offers. */
    public List<String> getFIs() {
        return fIs;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
