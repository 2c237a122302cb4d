/*
 * Reacts to the SDK's answer to the OTP request made by MobileVerifyClickListener, closing the
 * progress dialog in every case. A true answer builds the OTP popup, fills in the verified number,
 * and wires the close icon, resend link, input watcher and verify button to the listeners that
 * finish the flow. A false answer is only logged. The popup is stored in activity.verifyOtpPopup
 * so DismissOtpPopupListener can close it.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.accounts.linking.ChangeNumberClickListener;

import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;

import org.jetbrains.annotations.NotNull;

/**
 * Handles the OTP request result: on true it swaps the mobile number popup for the OTP entry popup,
 * and on failure it shows the error message.
 */
public class OtpResultListener implements ResultListener {

    public final MobileVerifyClickListener owner;
    public final String phone;

    public OtpResultListener(MobileVerifyClickListener owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onSuccess(boolean response) {
        OnemoneyDiscoverAccountsActivity.dismissProgressDialog(owner.activity);
        Log.v("OnemoneyDiscoverAccounts", "Mobile Verify " + response);

        // Show OTP Dialog
        if (response) {
            // The number field is cleared and its popup closed before the OTP popup opens, so only
            // one popup is on screen.
            owner.inputText.setText("");
            owner.activity.mobileNumberPopup.dismiss();
            View popupView = ((LayoutInflater) owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.very_mobile_number, null);
            // The popup fills the screen, and the fourth argument makes it focusable so the OTP
            // field can take keyboard input.
            owner.activity.verifyOtpPopup = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true
            );
            owner.activity.verifyOtpPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

            AppCompatEditText verifyNumber = popupView.findViewById(R.id.verify_mobile_number);
            verifyNumber.setText(phone);
            final AppCompatEditText inputOTP = popupView.findViewById(R.id.verify_otp_input);
            final AppCompatTextView resendOTP = popupView.findViewById(R.id.resend_otpin);
            final AppCompatButton verifyOTP = popupView.findViewById(R.id.verify_otp);
            final AppCompatImageView closePopup = popupView.findViewById(R.id.close_popup);


            inputOTP.setText("");

            closePopup.setOnClickListener(new DismissOtpPopupListener(owner.activity, inputOTP));
            // The countdown starts before the resend listener is attached. ResendOtpClickListener
            // acts only when the label reads the resend text, so taps during the countdown do
            // nothing.
            owner.activity.startResendCountdown(resendOTP);
            resendOTP.setOnClickListener(new ResendOtpClickListener(owner.activity, resendOTP, phone, inputOTP));
            // setRawInputType asks for a number keyboard without changing how the field displays
            // its text.
            inputOTP.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            inputOTP.setTextIsSelectable(true);
            inputOTP.addTextChangedListener(new OtpTextWatcher(
                    owner.activity
            ));
            // Verification goes to ChangeNumberClickListener, together with the OTP field and the
            // same phone number.
            verifyOTP.setOnClickListener(new ChangeNumberClickListener(
                    owner.activity, inputOTP, phone
            ));
        }
    }

    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        OnemoneyDiscoverAccountsActivity.dismissProgressDialog(owner.activity);
        owner.activity.runOnUiThread(new OtpFailureRunnable(this, error));
    }
}
