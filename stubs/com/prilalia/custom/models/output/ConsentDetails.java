/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.models.output;

/** A consent request as the server holds it, looked up by its handle. */
public class ConsentDetails {
    private String purpose;
    private String consentDuration;
    private String status;

    public String getPurpose() {
        return purpose;
    }

    public String getConsentDuration() {
        return consentDuration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
