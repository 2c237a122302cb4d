/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.models.input;

/** One account as a FIP describes it; linkRefNumber is set once the account is linked. */
public class AccountData {
    public String fipId;
    public String accRefNumber;
    public String maskedAccNumber;
    public String accType;
    public String linkRefNumber;

    public String getFipId() {
        return fipId;
    }

    public String getLinkRefNumber() {
        return linkRefNumber;
    }

    public String getMaskedAccNumber() {
        return maskedAccNumber;
    }

    public String getAccType() {
        return accType;
    }
}
