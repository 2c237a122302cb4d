/*
 * Runs a login screen keyed on a mobile number. It checks whether the number's "@onemoney" address
 * exists, logs that user in and switches to an OTP view, or for an unknown ten-digit number shows
 * the terms checkbox. onCreate builds the views and an auto-advancing image slider with page dots,
 * and passes click, text and check events to listener objects that each receive this activity.
 * requestVuaVerification starts the remote check, and VuaResultListener with its nested
 * LoginSessionListener carry the results back into shared fields such as vuaExists and
 * sessionToken. openNextScreen launches a follow-up activity under request code 101 or 122, and
 * onActivityResult hands that activity's consent_action_type back to this screen's caller.
 */
package com.prilalia.android.commonsdk.activity;

import app.common.ConnectionHelper;
import app.common.MessageDialog;

import app.accounts.linking.MobileTextWatcher;
import app.accounts.linking.OtpCompleteListener;
import app.ui.listeners.LoginClickListener;
import app.accounts.linking.PageChangeListener;
import app.accounts.linking.ProceedClickListener;
import app.ui.listeners.LoginCheckedListener;
import app.accounts.linking.TermsClickListener;
import app.fip.select.SliderPagerAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.prilalia.android.commonsdk.OnemoneyApp;
import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.model.SliderImage;
import com.prilalia.android.commonsdk.utility.CustomKeyboard;
import com.prilalia.custom.OnemoneyError;
import com.prilalia.custom.interfaces.ResultListener;
import com.prilalia.custom.interfaces.SessionListener;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class OnemoneyLoginActivity extends OnemoneyBaseActivity {
    public AppCompatTextView vuaText, mobileNumberText, resendText, termsLinkText;
    /**
     * One indicator per adapter slide; the active_dot drawable marks the current page and the
     * others use non_active_dot.
     */
    public ImageView[] dots;
    public int dotCount;
    public AppCompatCheckBox termsCheckBox;
    public LinearLayout otpLayout, checkboxLayout, dotsLayout;
    public SquarePinField otpField;
    public AppCompatButton getStartedButton;
    /**
     * Shared by the whole flow: it is shown before the VUA lookup and dismissed by whichever
     * callback ends it.
     */
    public ProgressDialog progressDialog;
    public RelativeLayout mobileLayout;
    public AppCompatEditText mobileInput;
    public ViewPager imagePager;
    /**
     * Stays null until LoginSessionListener.onSuccess stores the token returned by loginUser.
     */
    public String sessionToken;
    /**
     * vuaExists is written by VuaResultListener.onSuccess, and termsAccepted changes only through
     * updateCheckState.
     */
    public boolean vuaExists, otpRequested, termsAccepted;
    public String password;
    public List<SliderImage> sliderImages;
    public static int pendingCount = 0;
    public Timer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onemoney_login);
        // Not cancellable, so the back button cannot hide it while a remote call is pending; only
        // the callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        sliderImages = new ArrayList<>();
        // AutoSlideTask wraps using the size of this two-item list, while the dot count below
        // comes from the adapter's own slides array.
        sliderImages.add(new SliderImage(R.drawable.slider1));
        sliderImages.add(new SliderImage(R.drawable.slid2));

        mobileLayout = findViewById(R.id.edit_mobile_layout);
        otpLayout = findViewById(R.id.otp_layout);
        mobileInput = findViewById(R.id.edit_mobile_number);
        getStartedButton = findViewById(R.id.lets_get_started);
        vuaText = findViewById(R.id.txt_vua);
        mobileNumberText = findViewById(R.id.txt_mobileNumber);
        otpField = findViewById(R.id.squareField);
        termsCheckBox = findViewById(R.id.accept_terms_conditions);
        checkboxLayout = findViewById(R.id.linear_checkbox);
        resendText = findViewById(R.id.resend_otpin);
        CustomKeyboard numberKeyboard = findViewById(R.id.number_keyboard);
        CustomKeyboard mobileKeyboard = findViewById(R.id.mobile_keyboard);
        termsLinkText = findViewById(R.id.read_terms_condition);
        imagePager = findViewById(R.id.image_viewer);
        dotsLayout = findViewById(R.id.sliderDots);

        SliderPagerAdapter adapter = new SliderPagerAdapter(this, sliderImages);
        imagePager.setAdapter(adapter);
        timer = new Timer();
        // The Timer runs AutoSlideTask on its own background thread: the first slide change comes
        // after 4 s, then one every 3 s. Each task posts to the UI thread. onDestroy cancels it.
        timer.scheduleAtFixedRate(new AutoSlideTask(), 4000, 3000);

        // The dot count is taken from adapter.slides, not from sliderImages, so the two counts are
        // separate values.
        dotCount = adapter.slides.length;
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            dotsLayout.addView(dots[i], params);
        }
        // Page 0 starts active. This index needs at least one slide, or the array access throws.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        imagePager.addOnPageChangeListener(new PageChangeListener(this));

        // Pre-fills the number held by the base activity; requestVuaVerification checks the same
        // field a few lines below.
        mobileInput.setText(super.mobileNumber);
        // setRawInputType asks for a numeric keyboard without changing how the entered text is
        // displayed.
        mobileInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setTextIsSelectable(true);
        otpField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        otpField.setTextIsSelectable(true);
        otpField.setOnTextCompleteListener(new OtpCompleteListener(this));
        // Passes the inherited mobileNumber field, so the lookup starts as soon as the screen is
        // created.
        requestVuaVerification(mobileNumber);
        getStartedButton.setOnClickListener(new ProceedClickListener(this));
        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        termsCheckBox.setOnCheckedChangeListener(new LoginCheckedListener(this));
        termsLinkText.setOnClickListener(new TermsClickListener(this));
        resendText.setOnClickListener(new LoginClickListener(this));
    }

    // The terms box only records its state; Get Started reads it before signing up.
    public static void updateCheckState(OnemoneyLoginActivity activity, boolean checked) {
        activity.termsAccepted = checked;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further AutoSlideTask runs from posting page changes to a destroyed
        // activity; a run already in progress still finishes.
        timer.cancel();
        super.onDestroy();
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    /**
     * Static helper for the listener classes; the isShowing check means a call while the dialog is
     * hidden does nothing.
     */
    public static void dismissProgressDialog(OnemoneyLoginActivity activity) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    /**
     * Counts down 30 s in 1 s ticks. At 29_000 ms left the text reads "Resend in 00:29s", and at
     * 5_400 ms it reads "Resend in 00:5s" because integer division drops the remainder and nothing
     * pads the number. On finish the text becomes the resend label in dark green. Each call starts
     * its own independent timer.
     */
    public void startResendCountdown(final TextView textView) {
        new CountDownTimer(30_000, 1000) {
            public void onTick(long millisUntilFinished) {
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(getResources().getColor(R.color.grey_dark));
                textView.setText("Resend in 00:" + millisUntilFinished / 1_000 + "s");
            }

            public void onFinish() {
                textView.setText(getString(R.string.resend_otp));
                textView.setTextColor(getResources().getColor(R.color.dark_green));
            }
        }.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. Codes 101 and 122 match the two branches of
        // openNextScreen, and both copy consent_action_type into this activity's own result before
        // finishing. Any other code or result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                String consentStatus = data.getStringExtra("consent_action_type");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("consent_action_type", consentStatus);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else if (requestCode == 122) {
                String consentStatus = data.getStringExtra("consent_action_type");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("consent_action_type", consentStatus);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    /**
     * Receives the outcome of verifyVUA. mobileNumber is the value captured when the request was
     * made, which the length check in onSuccess uses.
     */
    public class VuaResultListener implements ResultListener {
        public final OnemoneyLoginActivity activity;
        public final String mobileNumber;

        public VuaResultListener(OnemoneyLoginActivity activity, String mobileNumber) {
            this.activity = activity;
            this.mobileNumber = mobileNumber;
        }

        /**
         * Receives the outcome of loginUser. On success it moves the screen from mobile entry to
         * OTP entry and starts the resend countdown.
         */
        public class LoginSessionListener implements SessionListener {
            public final VuaResultListener vuaListener;

            public LoginSessionListener(VuaResultListener vuaListener) {
                this.vuaListener = vuaListener;
            }

            @Override
            public void onSuccess(@Nullable String token) {
                // The progress dialog stays visible from the VUA check until this point, so that
                // both remote calls are covered by one dialog.
                vuaListener.activity.progressDialog.dismiss();
                vuaListener.activity.sessionToken = token;
                // Here activity is the enclosing VuaResultListener's field, the same object as
                // vuaListener.activity because onSuccess below passes this.
                activity.mobileLayout.setVisibility(View.GONE);
                activity.otpLayout.setVisibility(View.VISIBLE);
                // Shows the address as the number followed by "@onemoney", the same form that
                // requestVuaVerification sent to verifyVUA.
                activity.vuaText.setText(activity.mobileNumber + "@onemoney");
                activity.mobileNumberText.setText(activity.mobileNumber);
                activity.getStartedButton.setText(activity.getString(R.string.proceed));
                activity.startResendCountdown(activity.resendText);
                activity.runOnUiThread(new LoginSuccessRunnable(this));
            }

            @Override
            public void onFailure(@NotNull OnemoneyError error) {
                // Dismisses on the calling thread and leaves the error display to
                // LoginFailureRunnable on the UI thread.
                vuaListener.activity.progressDialog.dismiss();
                vuaListener.activity.runOnUiThread(new LoginFailureRunnable(this, error));
            }
        }

        @Override
        public void onSuccess(boolean exists) {
            if (exists) {
                activity.vuaExists = true;
                // The dialog is left showing here; LoginSessionListener dismisses it when the
                // login call completes.
                OnemoneyApp.sdkClient.loginUser(activity.mobileNumber, new LoginSessionListener(this));
            } else {
                activity.vuaExists = false;
                activity.progressDialog.dismiss();
                // Uses the length of the captured number: exactly 10 characters reveals the terms
                // checkbox, and any other length leaves it hidden.
                if (mobileNumber.length() == 10) {
                    activity.checkboxLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(@NotNull OnemoneyError error) {
            activity.progressDialog.dismiss();
            // The dialog that shows the error message is created and shown on the UI thread
            // through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageDialog messageDialog = new MessageDialog(VuaResultListener.this.activity, "failure");
                    messageDialog.show(error.getMessage());
                }
            });
        }
    }

    /**
     * Stores the number into the inherited field first, so the isEmpty check and the address built
     * below read the value just passed in.
     */
    public final void requestVuaVerification(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        // With no connection, only the no-connection notice appears and the input's enabled state
        // is left unchanged.
        if (ConnectionHelper.isConnected(this)) {
            if (!super.mobileNumber.isEmpty()) {
                // A known number locks the input while the lookup runs.
                mobileInput.setEnabled(false);
                mobileInput.setClickable(false);
                progressDialog.show();
                OnemoneyApp.sdkClient.verifyVUA(super.mobileNumber + "@onemoney", new VuaResultListener(this, mobileNumber));
            } else {
                // An empty number leaves the field editable so the user can type one.
                mobileInput.setEnabled(true);
                mobileInput.setClickable(true);
            }
        } else {
            ConnectionHelper.showNoConnection(this);
        }
    }

    // Advances the image slider, wrapping back to the first page after the last one.
    public class AutoSlideTask extends TimerTask {
        public final OnemoneyLoginActivity activity;

        public AutoSlideTask() {
            this.activity = OnemoneyLoginActivity.this;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With two images, page 0 advances to 1, and page 1 (the last index) returns
                    // to 0.
                    if (activity.imagePager.getCurrentItem() < (activity.sliderImages.size() - 1)) {
                        activity.imagePager.setCurrentItem(activity.imagePager.getCurrentItem() + 1);
                    } else {
                        activity.imagePager.setCurrentItem(0);
                    }
                }
            });
        }
    }


    // Opens account discovery when FIP ids are given, otherwise the bank list.
    public static void openNextScreen(OnemoneyLoginActivity activity) {

        // fipIds is read without an activity reference, so it is a static field. The chosen branch
        // decides the request code that onActivityResult later matches.
        if (fipIds.size() > 0) {
            Intent discoverIntent = new Intent(activity, OnemoneyDiscoverLinkedAccountsActivity.class);
            discoverIntent.putExtra("ENV_BASEURL", activity.baseUrl);
            discoverIntent.putExtra("ENV_CLIENTID", activity.clientId);
            discoverIntent.putExtra("ENV_CLIENTSECRET", activity.clientSecret);
            discoverIntent.putExtra("ENV_ORGANISATION", activity.organisation);
            discoverIntent.putExtra("MULTI_LANGUAGE", activity.multiLanguage);
            discoverIntent.putExtra("MOBILE_NUMBER", activity.mobileNumber);
            discoverIntent.putExtra("MULTI_BANK", activity.multiBank);
            discoverIntent.putExtra("FIP_IDS", fipIds);
            discoverIntent.putExtra("MULTI_ACCOUNT", activity.multiAccount);
            discoverIntent.putExtra("CONSENT_HANDLE", activity.consentHandle);
            discoverIntent.putExtra("CONSENT_VIEWMORE", activity.consentViewMore);
            discoverIntent.putExtra("REDIRECTION_DELAY", activity.redirectionDelay);
            discoverIntent.putExtra("APP_LANGUAGE", activity.appLanguage);
            activity.startActivityForResult(discoverIntent, 101);
        } else {
            // Carries the same extras as the discovery branch; only the target activity and
            // request code 122 differ.
            Intent listIntent = new Intent(activity, OnemoneyBanksListActivity.class);
            listIntent.putExtra("ENV_BASEURL", activity.baseUrl);
            listIntent.putExtra("ENV_CLIENTID", activity.clientId);
            listIntent.putExtra("ENV_CLIENTSECRET", activity.clientSecret);
            listIntent.putExtra("ENV_ORGANISATION", activity.organisation);
            listIntent.putExtra("MULTI_LANGUAGE", activity.multiLanguage);
            listIntent.putExtra("MOBILE_NUMBER", activity.mobileNumber);
            listIntent.putExtra("MULTI_BANK", activity.multiBank);
            listIntent.putExtra("FIP_IDS", fipIds);
            listIntent.putExtra("MULTI_ACCOUNT", activity.multiAccount);
            listIntent.putExtra("CONSENT_HANDLE", activity.consentHandle);
            listIntent.putExtra("CONSENT_VIEWMORE", activity.consentViewMore);
            listIntent.putExtra("REDIRECTION_DELAY", activity.redirectionDelay);
            listIntent.putExtra("APP_LANGUAGE", activity.appLanguage);
            activity.startActivityForResult(listIntent, 122);
        }
    }
}
