/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.models.input;

/** The sign-up answer: the reference that the sign-up OTP is checked against. */
public class ResponseBody {
    private final String otp_reference;

    public ResponseBody(String otpReference) {
        this.otp_reference = otpReference;
    }

    public String getOtp_reference() {
        return otp_reference;
    }
}
