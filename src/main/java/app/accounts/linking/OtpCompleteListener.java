package app.accounts.linking;

import com.poovam.pinedittextfield.SquarePinField;
import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;

/**
 * Checks the login OTP as soon as the pin field is full, as Proceed would.
 */
public class OtpCompleteListener implements SquarePinField.OnTextCompleteListener {
    public final OnemoneyLoginActivity activity;

    public OtpCompleteListener(OnemoneyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextComplete(String enteredText) {
        new ProceedClickListener(activity).checkOtp(enteredText);
        return true;
    }
}
