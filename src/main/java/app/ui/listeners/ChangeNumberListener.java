/*
 * Each click inflates the change-number layout into a full-screen, focusable popup at the bottom
 * of the activity's window and stores it on the activity. Its send control is wired to
 * MobileVerifyClickListener and its close control to DismissMainPopupListener, and both get the
 * activity and the number field.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyDiscoverAccountsActivity;

/**
 * Opens the popup where the user types another mobile number to discover accounts for.
 */
public class ChangeNumberListener implements View.OnClickListener {

    public final OnemoneyDiscoverAccountsActivity activity;

    public ChangeNumberListener(OnemoneyDiscoverAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Inflated with a null root because a popup has no parent view. Lint's warning about that
        // is suppressed.
        @SuppressLint("InflateParams")
        View popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.change_mobile_number, null);
        // Kept on the activity so that OtpResultListener and DismissMainPopupListener close it.
        activity.mobileNumberPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Each click builds a new popup and overwrites the stored one, so only the latest popup
        // can be reached through the activity. The decor view only supplies the window, and the
        // zero offsets place the popup on the bottom edge.
        activity.mobileNumberPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        AppCompatEditText inputText = popupView.findViewById(R.id.new_mobile_number);
        AppCompatTextView errorLabel = popupView.findViewById(R.id.mobile_error);
        AppCompatButton sendButton = popupView.findViewById(R.id.send_otp);
        AppCompatImageView closeView = popupView.findViewById(R.id.close_popup);
        // The send listener also gets the error label, while the close listener gets only the
        // input field.
        sendButton.setOnClickListener(new MobileVerifyClickListener(activity, inputText, errorLabel));
        closeView.setOnClickListener(new DismissMainPopupListener(activity, inputText));
    }
}
