/*
 * Stand-in for the outside SDK client (com.prilalia.custom) and the server behind it (neither is served by any
 * registry): see README, "Stand-ins". It answers in-process from sdk-stub-data.json: the
 * registered VUAs, the FIPs, the accounts each mobile number holds at each FIP, and the consents by
 * handle. OTPs are random and go to the log, as an SMS would bring them. Every answer comes later
 * on the main thread, as a network reply would.
 */
package com.prilalia.custom;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.prilalia.custom.interfaces.AccountDetailsListener;
import com.prilalia.custom.interfaces.AuthSessionListener;
import com.prilalia.custom.interfaces.ConsentDetailsListener;
import com.prilalia.custom.interfaces.FipListListener;
import com.prilalia.custom.interfaces.MultipleAccountsListener;
import com.prilalia.custom.interfaces.ResultListener;
import com.prilalia.custom.interfaces.SessionListener;
import com.prilalia.custom.interfaces.UserDetailsListener;
import com.prilalia.custom.interfaces.ValidateIdentifierListener;
import com.prilalia.custom.models.input.Account;
import com.prilalia.custom.models.input.AccountData;
import com.prilalia.custom.models.input.Identifier;
import com.prilalia.custom.models.input.ResponseBody;
import com.prilalia.custom.models.output.AccountsResponse;
import com.prilalia.custom.models.output.AuthSessionParams;
import com.prilalia.custom.models.output.ConsentDetails;
import com.prilalia.custom.models.output.Fip;
import com.prilalia.custom.models.output.FipList;
import com.prilalia.custom.models.output.ValidateIdentifierResponse;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkClient {
    static class StoredAccount {
        String mobile;
        String linkedTo;
        AccountData data;
    }

    static class Data {
        List<String> vuas;
        List<Fip> fips;
        List<StoredAccount> accounts;
        Map<String, ConsentDetails> consents;
    }

    // An OTP waiting to be checked, with what a right answer unlocks.
    static class PendingOtp {
        final String mobile, otp, purpose;
        final List<String> accRefNumbers;

        PendingOtp(String mobile, String otp, String purpose, List<String> accRefNumbers) {
            this.mobile = mobile;
            this.otp = otp;
            this.purpose = purpose;
            this.accRefNumbers = accRefNumbers;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static Data data;
    private static final Map<String, PendingOtp> pending = new HashMap<>();
    private static final Map<String, String> lastOtps = new HashMap<>();

    /** The signed-in user's mobile number; the linked accounts are theirs. */
    private String user;

    public SdkClient(String baseUrl, String clientId, String clientSecret, String organisation, String mobileNumber) {
        // The environment values address the real server; this stand-in serves every one alike.
        this.user = mobileNumber;
        if (data == null) reset();
    }

    /** Drops every change and reads the data file again, as a fresh server. */
    public static synchronized void reset() {
        data = new Gson().fromJson(new InputStreamReader(SdkClient.class.getResourceAsStream("/sdk-stub-data.json"), StandardCharsets.UTF_8), Data.class);
        pending.clear();
        lastOtps.clear();
    }

    /** The last OTP sent to a number, as the SMS would show it. */
    public static String lastOtpSentTo(String mobile) {
        return lastOtps.get(mobile);
    }

    public void verifyVUA(String vua, ResultListener listener) {
        boolean exists = data.vuas.contains(vua);
        reply(() -> listener.onSuccess(exists));
    }

    public void loginUser(String mobile, SessionListener listener) {
        if (!data.vuas.contains(mobile + "@onemoney")) {
            reply(() -> listener.onFailure(new OnemoneyError("User not registered")));
            return;
        }
        String reference = sendOtp(mobile, "LOGIN", null);
        reply(() -> listener.onSuccess(reference));
    }

    public void signUpUser(String name, String mobile, String password, String email, UserDetailsListener listener) {
        if (data.vuas.contains(mobile + "@onemoney")) {
            reply(() -> listener.onFailure(new OnemoneyError("User already registered")));
            return;
        }
        String reference = sendOtp(mobile, "SIGNUP", null);
        reply(() -> listener.onSuccess(new ResponseBody(reference)));
    }

    /** Checks a login or sign-up OTP; a right one signs the user in and registers a new VUA. */
    public void verifyLoginOtp(String sessionToken, String otp, ResultListener listener) {
        PendingOtp sent = pending.get(sessionToken);
        if (sent == null || !sent.otp.equals(otp)) {
            reply(() -> listener.onFailure(new OnemoneyError("Invalid OTP")));
            return;
        }
        pending.remove(sessionToken);
        if (sent.purpose.equals("SIGNUP")) data.vuas.add(sent.mobile + "@onemoney");
        user = sent.mobile;
        reply(() -> listener.onSuccess(true));
    }

    public void getFipList(FipListListener listener) {
        FipList fipList = new FipList(new ArrayList<>(data.fips));
        reply(() -> listener.onSuccess(fipList));
    }

    /** The accounts not yet linked that the identifiers' numbers hold at the given FIPs. */
    public void discoverMultipleAccounts(List<Identifier> identifiers, List<String> fipIds, MultipleAccountsListener listener) {
        List<String> mobiles = new ArrayList<>();
        for (Identifier identifier : identifiers)
            if ("MOBILE".equals(identifier.getType())) mobiles.add(identifier.getValue());
        List<Account> found = new ArrayList<>();
        for (StoredAccount stored : data.accounts)
            if (stored.linkedTo == null && mobiles.contains(stored.mobile) && containsIgnoreCase(fipIds, stored.data.fipId))
                found.add(copy(stored));
        if (found.isEmpty()) reply(() -> listener.onFailure(new OnemoneyError("No accounts found")));
        else reply(() -> listener.onSuccess(new AccountsResponse(found)));
    }

    public void getAccountsLinked(AccountDetailsListener listener) {
        List<Account> linked = new ArrayList<>();
        for (StoredAccount stored : data.accounts)
            if (stored.linkedTo != null && stored.linkedTo.equals(user)) linked.add(copy(stored));
        reply(() -> listener.onSuccess(linked));
    }

    /** Sends the OTP for linking to the number that holds the accounts at their FIP. */
    public void sendOtpToLinkBulkAccounts(List accounts, AuthSessionListener listener) {
        List<String> refs = new ArrayList<>();
        StoredAccount holder = null;
        for (Object account : accounts) {
            holder = find(((Account) account).getData().accRefNumber);
            if (holder == null) break;
            refs.add(holder.data.accRefNumber);
        }
        if (holder == null) {
            reply(() -> listener.onFailure(new OnemoneyError("No such account")));
            return;
        }
        String reference = sendOtp(holder.mobile, "LINK", refs);
        reply(() -> listener.onSuccess(new AuthSessionParams(reference)));
    }

    /** true links the accounts of the reference to the signed-in user; false is a wrong OTP. */
    public void verifyOtpToLinkAccount(String refNumber, String otp, ResultListener listener) {
        PendingOtp sent = pending.get(refNumber);
        if (sent == null) {
            reply(() -> listener.onFailure(new OnemoneyError("Invalid reference number")));
            return;
        }
        boolean right = sent.otp.equals(otp);
        if (right) {
            pending.remove(refNumber);
            for (String ref : sent.accRefNumbers) {
                StoredAccount stored = find(ref);
                stored.linkedTo = user;
                stored.data.linkRefNumber = UUID.randomUUID().toString();
            }
        }
        reply(() -> listener.onSuccess(right));
    }

    public void sendOtpToUpdateConsent(String purpose, String type, String value, ResultListener listener) {
        pending.put(purpose + ":" + type + ":" + value, new PendingOtp(value, newOtp(value), purpose, null));
        reply(() -> listener.onSuccess(true));
    }

    public void validateIdentifierWithOTP(String purpose, String otp, String type, String value, ValidateIdentifierListener listener) {
        String key = purpose + ":" + type + ":" + value;
        PendingOtp sent = pending.get(key);
        if (sent == null || !sent.otp.equals(otp)) {
            reply(() -> listener.onFailure(new OnemoneyError("Invalid OTP")));
            return;
        }
        pending.remove(key);
        reply(() -> listener.onSuccess(new ValidateIdentifierResponse(type, value)));
    }

    public void getConsentDetails(String consentHandle, ConsentDetailsListener listener) {
        ConsentDetails consent = consentHandle == null ? null : data.consents.get(consentHandle);
        if (consent == null) reply(() -> listener.onFailure(new OnemoneyError("Consent not found")));
        else reply(() -> listener.onSuccess(consent));
    }

    public void approveConsentWithoutOTP(String consentHandle, List accounts, ResultListener listener) {
        setConsentStatus(consentHandle, "ACTIVE", listener);
    }

    public void rejectConsentWithoutOTP(String consentHandle, ResultListener listener) {
        setConsentStatus(consentHandle, "REJECTED", listener);
    }

    private void setConsentStatus(String consentHandle, String status, ResultListener listener) {
        ConsentDetails consent = consentHandle == null ? null : data.consents.get(consentHandle);
        if (consent == null) {
            reply(() -> listener.onFailure(new OnemoneyError("Consent not found")));
            return;
        }
        consent.setStatus(status);
        reply(() -> listener.onSuccess(true));
    }

    private static String sendOtp(String mobile, String purpose, List<String> accRefNumbers) {
        String reference = UUID.randomUUID().toString();
        pending.put(reference, new PendingOtp(mobile, newOtp(mobile), purpose, accRefNumbers));
        return reference;
    }

    private static String newOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        lastOtps.put(mobile, otp);
        Log.i("OnemoneySms", "SMS to " + mobile + ": " + otp + " is your OTP");
        return otp;
    }

    private static StoredAccount find(String accRefNumber) {
        for (StoredAccount stored : data.accounts)
            if (stored.data.accRefNumber.equals(accRefNumber)) return stored;
        return null;
    }

    private static Account copy(StoredAccount stored) {
        return new Account(new Gson().fromJson(new Gson().toJson(stored.data), AccountData.class));
    }

    private static boolean containsIgnoreCase(List<String> values, String value) {
        for (String each : values)
            if (each.equalsIgnoreCase(value)) return true;
        return false;
    }

    private static void reply(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
