/*
 * Menu icon that opens a popup whose close entry leads to a dialog about turning the screen off.
 * The popup is built on the first click and reused afterwards. The static helpers let the
 * anonymous listeners reach the instance's popup and methods. In the dialog, the negative button
 * turns off one of two settings depending on whether the device is plugged in, logs an event and
 * finishes the hosting activity. The positive button does nothing beyond closing the dialog.
 */
package com.jalmezo.smartlockersdk.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jalmezo.lock.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import com.tormerio.libcharging.HSChargingManager;
import app.locker.lock.LockerConfig;
import app.locker.lock.feature.charging.ChargingScreenSettings;
import app.locker.lock.feature.locker.LockerSettings;

public class MenuView extends AppCompatImageView {

    /**
     * Null until the first click; showPopupMenu then creates it once and reuses it.
     */
    public PopupWindow popupWindow;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    public final void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClicked(MenuView.this);
            }
        });
    }


    public static PopupWindow getPopupWindow(MenuView menuView) {
        return menuView.popupWindow;
    }

    public static void onMenuClicked(MenuView menu) {
        menu.showPopupMenu();
    }

    public static void onCloseRequested(MenuView menu) {
        menu.showCloseDialog();
    }

    public final void showCloseDialog() {
        final Context context = getContext();
        // Requires an HSAppCompatActivity context, which is used both to show the dialog and to
        // finish the screen.
        final HSAppCompatActivity activity = (HSAppCompatActivity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String titleText = context.getString(R.string.charging_screen_close_dialog_title);
        final SpannableString styledTitle = new SpannableString(titleText);
        // The span covers the whole title text so the colour applies to all of it, and the message
        // below gets the same treatment.
        styledTitle.setSpan(new ForegroundColorSpan(0xDF000000), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(styledTitle);
        String messageText = context.getString(R.string.charging_screen_close_dialog_content);
        final SpannableString ms = new SpannableString(messageText);
        ms.setSpan(new ForegroundColorSpan(0x8A000000), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(ms);
        // The listener body is empty, so this button only closes the dialog.
        builder.setPositiveButton(context.getString(R.string.charging_screen_close_dialog_positive_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton(context.getString(R.string.charging_screen_close_dialog_negative_action),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When plugged in, the locker setting is turned off; otherwise the
                        // charging-screen setting is turned off. In both cases the activity then
                        // finishes.
                        if (HSChargingManager.getInstance().isPlugged()) {
                            LockerSettings.setLockerEnabled(false);
                            LockerConfig.getLogger().logEvent("LockScreen_Disabled");
                        } else {
                            ChargingScreenSettings.setChargingScreenEnabled(false);
                            LockerConfig.getLogger().logEvent("ChargingScreen_Disabled");
                        }
                        activity.finish();
                    }
                });
        AlertDialog dialog = builder.create();
        // Button colours are set in the show listener because getButton returns the buttons only
        // once the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button negativeAction = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                Button positiveAction = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);

                negativeAction.setTextColor(ContextCompat.getColor(context, R.color.charging_screen_alert_negative_action));
                positiveAction.setTextColor(ContextCompat.getColor(context, R.color.primary_green));
            }
        });
        // The dialog is handed to the activity's showDialog instead of being shown directly.
        activity.showDialog(dialog);
    }

    public final void showPopupMenu() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.charging_screen_popup_menu_view, null);
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.charging_screen_feeds_popup_window_bg));
            // The feedback entry is hidden, so the close entry is the only action wired in this
            // popup.
            view.findViewById(R.id.smart_locker_feedback).setVisibility(View.GONE);
            view.findViewById(R.id.txt_close_charging_boost).setOnClickListener(new View.OnClickListener() {
                // State belongs to this listener and starts at 0, so the first click is never
                // treated as rapid.
                private long lastClickTime = 0;

                private boolean isRapidClick() {
                    long now = System.currentTimeMillis();
                    long timeInterval = now - lastClickTime;
                    // A click within 500 ms of the last accepted click is dropped and does not
                    // move lastClickTime. For clicks at 1000, 1300 and 1600 ms, the second is
                    // dropped (300 ms later) and the third is accepted (600 ms after 1000).
                    if (0 < timeInterval && timeInterval < 500) {
                        return true;
                    }
                    lastClickTime = now;
                    return false;
                }

                @Override
                public void onClick(View v) {
                    if (isRapidClick()) {
                        return;
                    }
                    // The popup is dismissed before the dialog opens, so the two are never on
                    // screen together.
                    if (null != getPopupWindow(MenuView.this)) {
                        getPopupWindow(MenuView.this).dismiss();
                    }
                    onCloseRequested(MenuView.this);
                }
            });
            popupWindow = new PopupWindow(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
        // A click while the popup is already showing does nothing.
        if (popupWindow.isShowing()) {
            return;
        }

        // A negative X offset moves the popup left of the anchor's left edge by the margin.
        final int popMenuOffsetX = -getResources().getDimensionPixelSize(R.dimen.charging_feeds_popmenu_margin_right);
        // Unary minus binds before >>, so this is (-(height + margin)) >> 1, a halving that rounds
        // toward negative infinity. For example, a height of 40 and a margin of 21 give -61 >> 1 =
        // -31, moving the popup up from its drop-down position.
        final int popMenuOffsetY = -(getHeight() + getResources().getDimensionPixelOffset(
                R.dimen.charging_screen_menu_to_top_height)) >> 1;
        popupWindow.showAsDropDown(this, popMenuOffsetX, popMenuOffsetY);
    }
}
