/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.models.output;

/** Names the identifier that an OTP has just verified. */
public class ValidateIdentifierResponse {
    public final String type;
    public final String value;

    public ValidateIdentifierResponse(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
