/*
 * Handles the reply to the mobile-number OTP request sent by SendMobileOtpClickListener. A true
 * result clears and closes the mobile-number popup, then opens a full-screen verify popup stored
 * in activity.verifyOtpPopup. That popup is wired to ClosePopupClickListener,
 * ResendOtpClickListener, OtpTextWatcher and ChangeNumberClickListener. A false result only
 * dismisses the progress dialog and leaves the mobile popup open. Failures show the error through
 * ShowErrorRunnable on the UI thread.
 */
package app.accounts.linking;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.listeners.OtpTextWatcher;

import com.prilalia.android.commonsdk.R;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;

import org.jetbrains.annotations.NotNull;

public class MobileOtpSendListener implements ResultListener {

    public final SendMobileOtpClickListener clickListener;
    public final String mobileNumber;

    /**
     * Constructor takes the clicklistener and mobile number.
     * @param clickListener listener that requested the OTP
     * @param mobileNumber number the OTP was sent to
     */
    public MobileOtpSendListener(SendMobileOtpClickListener clickListener, String mobileNumber){

        this.clickListener = clickListener;
        this.mobileNumber = mobileNumber;
    }

    /**
     * On success opens the OTP verification popup.
     * @param updateConsent whether the OTP was sent
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onSuccess(boolean updateConsent) {

        clickListener.activity.progressDialog.dismiss();
        Log.v("OnemoneyDiscoverAccounts", "Mobile Verify " + updateConsent);
        if (updateConsent) {

            // The input is cleared and the number popup closed before the verify popup is built.
            clickListener.mobileInput.setText("");
            clickListener.activity.mobileNumberPopup.dismiss();

            LayoutInflater inflater = (LayoutInflater) clickListener.activity.getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") final View popupView = inflater.inflate(R.layout.very_mobile_number, null);

            // The window fills the screen and is focusable (last argument true), so the OTP field
            // can take keyboard input. Storing it on the activity lets ClosePopupClickListener
            // dismiss this same window.
            clickListener.activity.verifyOtpPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            clickListener.activity.verifyOtpPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

            AppCompatEditText verifyMobileNumber = popupView.findViewById(R.id.verify_mobile_number);
            verifyMobileNumber.setText(mobileNumber);
            final AppCompatEditText otpInput = popupView.findViewById(R.id.verify_otp_input);
            final AppCompatTextView resendView = popupView.findViewById(R.id.resend_otpin);
            AppCompatButton verifyButton = popupView.findViewById(R.id.verify_otp);
            AppCompatImageView closeView = popupView.findViewById(R.id.close_popup);
            otpInput.setText("");
            closeView.setOnClickListener(new ClosePopupClickListener(clickListener.activity, otpInput));
            // The countdown starts on resendView before its click listener is set.
            // ResendOtpClickListener only resends while that view's text equals the resend_otp
            // string.
            clickListener.activity.startResendCountdown(resendView);
            resendView.setOnClickListener(new ResendOtpClickListener(clickListener.activity, resendView, mobileNumber, otpInput));
            otpInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            otpInput.setTextIsSelectable(true);
            otpInput.addTextChangedListener(new OtpTextWatcher(clickListener.activity));
            // The verify button gets the OTP field and the number this OTP was sent to.
            verifyButton.setOnClickListener(new ChangeNumberClickListener(clickListener.activity, otpInput, mobileNumber));

        }

    }

    /**
     * Failure if any errors in the callback.  Display the error to user.
     * @param error error returned by the request
     */
    @Override
    public void onFailure(@NotNull OnemoneyError error) {
        clickListener.activity.progressDialog.dismiss();
        clickListener.activity.runOnUiThread(new ShowErrorRunnable(this, error));
    }
}
