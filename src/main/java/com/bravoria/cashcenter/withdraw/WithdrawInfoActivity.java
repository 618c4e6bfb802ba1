/*
 * Collects an email account for a cash withdrawal, checks it, asks the user to confirm it, then
 * posts the withdrawal to the server. The amount comes from the launching intent's "cash" extra in
 * onCreate and is held in a field until the request is built. Typing enables the submit button.
 * Submit validates the text and shows either an inline error or the confirm popup. Confirming
 * checks the network and calls requestWithdraw, which rereads the edit text. The response is
 * handled on the main thread and closes the screen, opening WithdrawSuccessActivity only when meta
 * code is 200.
 */
package com.bravoria.cashcenter.withdraw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoria.cashcenter.BaseRequestParams;
import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.CashCenterUrls;
import com.bravoria.cashcenter.model.WithdrawResult;
import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.JsonHttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;
import ad.report.Logger;
import com.superappscommon.util.DrawableUtils;
import com.superappscommon.util.DisplayUtils;
import com.superappscommon.util.NavigationUtils;
import com.superappscommon.util.Networks;
import com.superappscommon.util.Toasts;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawInfoActivity extends HSAppCompatActivity {
    private static final String logTag = WithdrawInfoActivity.class.getSimpleName();

    private TextInputLayout emailLayout;
    private EditText emailEdit;
    private ViewGroup confirmPopup;

    /**
     * Amount sent as the "cash" request field; set once in onCreate, and 5 when the intent carries
     * no such extra.
     */
    private int cash;

    /**
     * A null token is ignored, so callers can pass the window token of whatever view has focus
     * without checking it first.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds and shows the confirm popup, which is part of this activity's layout and is only
     * toggled between VISIBLE and GONE. Both buttons get fresh listeners on each call, replacing
     * earlier ones. The shown email is for display only: requestWithdraw reads emailEdit again
     * when confirm is pressed.
     */
    private void showConfirmPopup(String email) {
        LinearLayout container = (LinearLayout) confirmPopup.findViewById(R.id.withdraw_confirm_container);

        int corner = DisplayUtils.pxFromDp(8);
        container.setBackground(DrawableUtils.createBackgroundDrawable(Color.WHITE, corner, false));

        TextView emailText = (TextView) confirmPopup.findViewById(R.id.withdraw_confirm_email);
        emailText.setText(email);

        int btnCorner = DisplayUtils.pxFromDp(2);
        int confirmColor = 0xff028bff;
        int cancelColor = 0xffadadad;
        Button confirmButton = (Button) confirmPopup.findViewById(R.id.withdraw_confirm_btn);
        confirmButton.setBackground(DrawableUtils.createBackgroundDrawable(confirmColor, btnCorner, true));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Networks.isNetworkAvailable(-1)) {
                    // send request.
                    requestWithdraw();
                } else {
                    // no network.
                    Toasts.showToast(R.string.cash_center_withdraw_no_network);
                }
                // The request started above is asynchronous, so the popup hides and the click is
                // logged right away, whether or not a request was sent.
                confirmPopup.setVisibility(View.GONE);
                HSCashCenterManager.getInstance().logEvent("CashCenter_WithdrawConfirmPopup_ConfirmClick", true);
            }
        });

        Button cancelButton = (Button) confirmPopup.findViewById(R.id.withdraw_confirm_return_btn);
        cancelButton.setBackground(DrawableUtils.createBackgroundDrawable(cancelColor, btnCorner, true));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPopup.setVisibility(View.GONE);
            }
        });

        confirmPopup.setVisibility(View.VISIBLE);
        HSCashCenterManager.getInstance().logEvent("CashCenter_WithdrawConfirmPopup_Show", true);
    }

    /**
     * Returns true only when v is an EditText and the event lies outside its box, built from
     * getLocationInWindow plus width and height; null or non-EditText views give false. The tests
     * are strict, so a touch exactly on an edge counts as outside: with left 40 and width 200,
     * right is 240, and x = 240 is outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean ret = false;
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom) {
                // touch is inside EditText.
                ret = false;
            } else {
                // touch is outside EditText.
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Builds the POST body from the shared base params plus paypal_account and cash. If a put
     * throws, the stack trace is printed and the request still goes out with the fields added so
     * far.
     */
    private void requestWithdraw() {
        JSONObject requestJson = BaseRequestParams.createBaseParams();
        try {
            requestJson.put("paypal_account", emailEdit.getText().toString());
            requestJson.put("cash", cash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(logTag, "request getWithdrawInfo : " + requestJson.toString());

        JsonHttpConnection request = new JsonHttpConnection(CashCenterUrls.of("https://server.example/earncash_center/withdraw/request"), HttpRequest.Method.POST, requestJson);
        request.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection response) {
                try {
                    com.google.gson.Gson gson = new Gson();
                    WithdrawResult withdrawResult = gson.fromJson(response.getBodyString(), WithdrawResult.class);
                    // Success needs a non-null meta with code 200; every other parsed result still
                    // closes the screen, just without the success page. A null parse result makes
                    // getMeta throw, which the catch only logs, leaving this screen open.
                    if (withdrawResult.getMeta() != null && withdrawResult.getMeta().getCode() == 200) {
                        // finish only schedules the close, so this activity can still act as the
                        // context for starting the success screen next.
                        finish();
                        NavigationUtils.startActivitySafely(WithdrawInfoActivity.this, new Intent(WithdrawInfoActivity.this, WithdrawSuccessActivity.class));
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    Logger.debug(logTag, "error : WITHDRAW_REQUEST parse " + e);
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection response, HttpError error) {
                // A failed connection is only logged; the screen stays open with no message to the
                // user.
                Logger.debug(logTag, "error : WITHDRAW_REQUEST");
            }
        });
        // Callbacks are delivered through a main-looper handler, so they can call finish and start
        // activities directly.
        request.startAsync(new Handler(Looper.getMainLooper()));
    }

    // Hides the keyboard when a touch lands outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so the tapped
        // view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (isTouchOutsideEditText(focused, event)) {
                // focused is non-null here, because isTouchOutsideEditText returns false for null.
                hideKeyboard(focused.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_infomation);

        View rootView = findViewById(R.id.root_view);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(HSApplication.getContext());
        rootView.setPadding(0, statusBarHeight, 0, 0);

        final Intent intent = getIntent();
        cash = intent.getIntExtra("cash", 5);

        confirmPopup = (ViewGroup) findViewById(R.id.withdraw_paypal_confirm_layout);
        // The confirm popup starts hidden; showConfirmPopup is the only place that makes it
        // visible.
        confirmPopup.setVisibility(View.GONE);
        emailLayout = (TextInputLayout) findViewById(R.id.input_layout);
        emailEdit = (EditText) findViewById(R.id.input_edit_text);

        final TextView submitButton = (TextView) findViewById(R.id.submit_btn);

        // Same grey the text watcher uses for an empty field, so the first look matches the
        // disabled state.
        int color = 0xffB4B4B4;
        int radius = DisplayUtils.pxFromDp(2);
        submitButton.setBackground(DrawableUtils.createBackgroundDrawable(color, radius, true));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEdit.getText().toString();
                // Returns before logging, so an empty field records no submit click.
                if (email.isEmpty()) {
                    return;
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // incorrect.
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getString(R.string.cash_center_withdraw_incorrect_email));
                } else {
                    showConfirmPopup(email);
                }
                // Logged for both invalid and valid emails once the field is non-empty.
                HSCashCenterManager.getInstance().logEvent("CashCenter_WithdrawConfirmPage_SubmitClick", true);
            }
        });
        // Not clickable until the text watcher sees at least one character.
        submitButton.setClickable(false);

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit sets enabled and clickable from whether the text is non-empty. It
                // swaps the blue and grey backgrounds to match, and clears any error left by the
                // previous submit.
                int length = charSequence.toString().length();
                submitButton.setEnabled(length > 0);
                submitButton.setClickable(length > 0);
                int color = length > 0 ? 0xff028bff : 0xffB4B4B4;
                submitButton.setBackground(DrawableUtils.createBackgroundDrawable(color, DisplayUtils.pxFromDp(2), true));
                emailLayout.setError(null);
                emailLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        View backButtonLay = this.findViewById(R.id.iv_left_corner_icon);
        backButtonLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HSCashCenterManager.getInstance().logEvent("CashCenter_WithdrawConfirmPage_Show", true);
    }
}
