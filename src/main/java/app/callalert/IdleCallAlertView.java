/*
 * Builds the overlay shown after a call ends or is missed, and runs it until it is dismissed. The
 * constructor chooses an action-button layout, fills the header for a missed or an ended call,
 * wires the close, menu and home-key handlers, and reports the show. Later, showContent either
 * inflates a fallback layout from config or loads an express ad into adContainer. Every exit runs
 * through dismissAlert, which stops the home watcher, drops the disable dialog and the ad, and
 * reports only the first dismiss reason. Nested types define the stats and config contracts, a
 * listener that mostly logs analytics, and a default config backed by remote-config flags.
 */
package app.callalert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.assistant.R;
import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.eltaria.assistant.ui.CallIdleAlertView;
import com.eltaria.assistant.ui.CustomTypefaceSpan;
import com.eltaria.assistant.ui.MarkAsSpamActivity;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.NotificationBundle;

import app.call.alert.core.AlertManager;
import app.call.alert.core.AlertManagerFactory;
import app.call.alert.core.AlertSettings;
import app.call.alert.util.CallUiUtils;
import app.analytics3.Analytics;
import app.common.AppPreferences;
import app.platform.broadcast.ReceiverUtils;
import app.platform.broadcast.ScreenReceiver;
import app.platform.util.HomeKeyWatcher;
import app.platform.util.IntentLauncher;
import com.superappscommon.util.Toasts;
import ad.report.AdErrorCallback;
import lib.sdk.ads.express.ExpressAdView;
import lib.sdk.ads.nativead.layout.AdStrategy;
import app.remoteconfig.ConfigManager;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Alert shown after a call has ended or was missed. It offers call back, message, mark as spam or block
 * actions and an ad slot.
 */

@SuppressLint("ViewConstructor")
public class IdleCallAlertView extends CallIdleAlertView {

    /**
     * The constructor casts this to Activity for the popup, so it must be an Activity context.
     */
    public Context context;
    /**
     * The value 2 selects the missed-call header and any other value the ended-call header;
     * callTypeName maps 1, 2 and 3 to analytics labels.
     */
    public int callType;
    public String phoneNumber;
    /**
     * When empty, the constructor replaces it with phoneNumber, but only after the mark-as-spam
     * decision has read the original value.
     */
    public String contactName;
    public int missedCount;
    /**
     * Call duration in whole seconds, truncated from milliseconds: 45900 ms becomes 45.
     * setupEndedCallView uses it when it is passed a zero duration.
     */
    public int callDurationSec;
    /**
     * Loaded from the app's font assets in the constructor and applied to the main text and the
     * name and count spans.
     */
    public Typeface typeface;

    /**
     * Built lazily by showDisableDialog and reused; both dialog buttons and dismissAlert set it
     * back to null after dismissing it.
     */
    public Dialog disableDialog;

    public HomeKeyWatcher homeKeyWatcher;
    /**
     * Holds the first reason passed to dismissAlert; once set, later dismiss calls no longer
     * report a reason.
     */
    public DismissType dismissType;
    /**
     * Static, so the newest instance's constructor overwrites the placement for every instance.
     */
    public static String adPlacement;

    public View callContainer;
    /**
     * Assigned only by the two setup methods; onAdLoaded, clearAd and showFallbackView each check
     * it for null.
     */
    public FrameLayout adContainer;
    /**
     * Created at most once by loadAd; clearAd destroys it and nulls it, after which a new loadAd
     * would build a fresh one.
     */
    public ExpressAdView adView;
    /**
     * Never reset, so the dislike wiring and the revenue recording in onAdShown run at most once
     * per alert; onDetachedFromWindow also reports it.
     */
    public boolean adShown;
    /**
     * Set by screenReceiver: true on the screen-off action and false on screen-on. While it is
     * true, showContent returns without loading an ad.
     */
    public boolean adLoaded;

    /**
     * Taken from the factory singleton; every config read and stats callback in this class goes
     * through it.
     */
    public final AlertManager alertManager;

    public IdleCallAlertView(final Context context, CallIdleAlertActivity.CallData callInfo) {
        super(context);
        this.context = context;
        this.callType = callInfo.alertType;
        this.phoneNumber = callInfo.phoneNumber;
        this.contactName = callInfo.contactName;
        // Integer division truncates, so a 59999 ms call becomes 59 seconds.
        this.callDurationSec = (int) (callInfo.duration / 1000);
        this.missedCount = callInfo.missedCount;

        alertManager = AlertManagerFactory.getInstance().getAlertManager();
        adPlacement = alertManager.getConfig().getAdPlacement();
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/DINCond-Bold.otf");
        // Mark as spam is offered only on API 15 or newer, only for a number with no contact name,
        // and only if the config allows it.
        boolean shouldShowMarkAsSpam = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && TextUtils.isEmpty(contactName)
                && alertManager.getConfig().showMarkAsSpam();

        LayoutInflater.from(this.context).inflate(R.layout.acb_phone_alert_end_call_n, this);


        ViewStub stubActions = (ViewStub) findViewById(R.id.actions_button);
        boolean isBlockButtonShown = alertManager.getConfig().showBlockButton();
        // The spam layout wins over the block layout: an unknown number with both flags on gets
        // the spam layout, and the normal layout is used when neither applies.
        int layoutResource = shouldShowMarkAsSpam ? R.layout.acb_call_alert_action_spam_layout: isBlockButtonShown ?  R.layout.acb_call_alert_action_block_layout: R.layout.acb_call_alert_action_normal_layout;
        stubActions.setLayoutResource(layoutResource);
        // The stub must be inflated before the setup methods run, because setupActionButtons looks
        // up buttons that live in the inflated action layout.
        stubActions.inflate();

        // Done after the spam decision, so the header text then shows the number, while the spam
        // choice still saw the missing name.
        if (TextUtils.isEmpty(contactName)) {
            contactName = phoneNumber;
        }

        // 2 is the missed call type
        if (callType == 2) {
            setupMissedCallView(phoneNumber);
        } else {
            setupEndedCallView(phoneNumber, callInfo.duration);
        }

        // onTouchEvent uses this view's bounds to decide whether a touch landed outside the alert.
        callContainer = findViewById(R.id.alert_call_container);

        ImageView ownerIcon = (ImageView) findViewById(R.id.owner_icon);
        // The drawable is set even when the icon is hidden; the visibility follows showOwnerIcon.
        ownerIcon.setImageDrawable(alertManager.getConfig().getOwnerIcon());
        if (alertManager.getConfig().showOwnerIcon()) {
            ownerIcon.setVisibility(VISIBLE);
        } else {
            ownerIcon.setVisibility(GONE);
        }
        // menu button
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.acb_alert_disable_popup_view, (ViewGroup) callContainer, false);
        // The label is measured with unspecified specs so that its measured width is known when
        // the menu click computes the popup offset.
        final TextView tvTurnOff = contentView.findViewById(R.id.tv_turn_off);
        tvTurnOff.setText(this.context.getString(R.string.acb_alert_disable_call_alert));
        tvTurnOff.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The cast throws if the view was built with a non-Activity context.
        final PopupDialog popup = new PopupDialog((Activity) this.context);
        popup.setAnimationStyle(0);
        popup.setContentView(contentView);
        // A tap on the popup background only closes the popup and leaves the alert open.
        popup.setOnBackgroundClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });

        // The popup is closed first, then the confirm dialog opens; turning the alert off happens
        // only from that dialog's negative button.
        tvTurnOff.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        showDisableDialog();
                    }
                });
        // close btn
        final ImageView closeButton = (ImageView) findViewById(R.id.alert_close_btn);
        closeButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlert(DismissType.CLOSE);
                    }
                });

        final ImageView menuButton = (ImageView) findViewById(R.id.alert_menu_btn);
        menuButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup's x offset uses half of the label's width so that the label
                        // centres near the menu icon.
                        int menuBtnWidth = menuButton.getWidth();
                        int closeBtnWidth = closeButton.getMeasuredWidth();
                        int tvTurnOffWidth = tvTurnOff.getMeasuredWidth() / 2;

                        int popX;

                        if (CallUiUtils.isRtl()) {
                            // In right-to-left layouts: paddingLeft / 2 + half label - 12. With
                            // padding 24 and a 200 px label, that is 12 + 100 - 12 = 100.
                            popX = menuButton.getPaddingLeft() / 2 + tvTurnOffWidth - 12;
                        } else {
                            // In left-to-right layouts, with menu 96, close 96, right padding 24
                            // and a 200 px label: 96 - 96 - 24 - 100 + 12 = -112.
                            popX = menuBtnWidth - closeBtnWidth - menuButton.getPaddingRight() - tvTurnOffWidth + 12;
                        }

                        // Negative, so the popup lifts above the anchor. Integer math on a 60 px
                        // button gives -240 / 5 = -48.
                        int popY = -menuButton.getHeight() * 4 / 5;
                        popup.showAt(menuButton, popX, popY);
                    }
                });

        // The application context keeps the watcher independent of the hosting activity.
        homeKeyWatcher = new HomeKeyWatcher(this.context.getApplicationContext());
        homeKeyWatcher.setListener(new HomeKeyWatcher.Listener() {
            @Override
            public void onRecentsPressed() {
                dismissAlert(DismissType.RECENTS);
            }

            @Override
            public void onHomePressed() {
                dismissAlert(DismissType.HOME);
            }
        });
        // Started once here; both dismissAlert and onDetachedFromWindow stop it, so it can be
        // stopped more than once.
        homeKeyWatcher.startWatch();
        // Reports the show together with the current lock-screen state.
        alertManager.getStatsListener().onShown(callType, CallUiUtils.isScreenLocked(HSApplication.getContext(),false));
    }

    public static String getDeviceInfo() {
        // Returns the SDK level as text, for example "28", which onAdShown logs as the device
        // version.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public void dismissAlert(DismissType dismissType) {
        homeKeyWatcher.stopWatch();
        if (disableDialog != null) {
            disableDialog.dismiss();
            disableDialog = null;
        }
        clearAd();
        // Only the first dismiss reason is kept and sent to the stats listener; later calls skip
        // this block.
        if (this.dismissType == null) {
            this.dismissType = dismissType;
            alertManager.getStatsListener().onDismissType(dismissType);
        }
        // For ACTIVITY_DESTROY, the last-show timestamp is not written and the finish notification
        // is not posted; every other reason does both.
        if (DismissType.ACTIVITY_DESTROY != dismissType) {
            AppPreferences.getInstance().putLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME",
                    System.currentTimeMillis());
        }
        if (DismissType.ACTIVITY_DESTROY != dismissType) {
            NotificationBundle eventParams = new NotificationBundle();
            eventParams.put("DISMISS_TYPE", dismissType.name());
            // Posts the dismiss reason's enum name under DISMISS_TYPE with the
            // FINISH_CALL_IDLE_ALERT_ACTIVITY notification.
            NotificationCenter.postNotification("FINISH_CALL_IDLE_ALERT_ACTIVITY", eventParams);
        }
    }

    @Override
    public void showContent() {
        // With ads turned off, the config's fallback layout fills the ad slot instead.
        if (!alertManager.getConfig().showAd()) {
            showFallbackView();
            return;
        }

        // True while the screen is off (see screenReceiver), so no ad is requested then.
        if (adLoaded) {
            return;
        }

        // Has no effect if an ad view already exists.
        loadAd(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so the receiver lives only while the
        // view is on screen.
        registerScreenReceiver(true);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters the receiver, stops the home watcher, and reports whether an ad was shown,
        // before the superclass detach.
        registerScreenReceiver(false);
        homeKeyWatcher.stopWatch();
        alertManager.getStatsListener().onVisibilityChanged(adShown);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The remote flag defaults to false. When it is on, an ACTION_DOWN outside callContainer
        // dismisses the alert and consumes the event.
        if (ConfigManager.getBoolean(false, "Application", "FlashScreen", "ScreenFlash", "CallAssistant", "CallAssistantCloseByClickOutside")) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!CallUiUtils.isEventInView(callContainer, event)) {
                    dismissAlert(DismissType.TOUCH_OUTSIDE);

                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public final void loadAd(Context context) {
        // Builds the ad only when none exists, so repeated showContent calls do not stack
        // requests.
        if (adView == null) {
            adView = new ExpressAdView(context, adPlacement, "");
            // Maps the big ad card layout's view ids to the ad's title, subtitle, icon, cover,
            // corner and call-to-action parts.
            AdStrategy adStrategy = new AdStrategy(R.layout.acb_phone_alert_ad_card_big);
            adStrategy.setActionButtonId(R.id.ad_call_to_action);
            adStrategy.setCornerViewId(R.id.ad_conner);
            adStrategy.setTitleId(R.id.ad_title);
            adStrategy.setSubtitleId(R.id.ad_subtitle);
            adStrategy.setIconId(R.id.ad_icon);
            adStrategy.setCoverImageId(R.id.ad_cover_img);
            adView.setCustomLayout(adStrategy);
            adView.setAutoSwitchAd(3);
            adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                @Override
                public void onAdClicked(ExpressAdView expressAdView) {
                    // Clicking the ad reports the click, then closes the alert with CLICK_AD.
                    alertManager.getStatsListener().onAdClicked(callType);
                    dismissAlert(DismissType.CLICK_AD);
                }

                @Override
                public void onAdClosed(ExpressAdView expressAdView) {

                }

                @Override
                public void onAdShown(ExpressAdView expressAdView) {
                    // Ensures that the revenue and the shown event are recorded once even if the
                    // SDK reports the ad as shown again.
                    if (adShown) {
                        return;
                    }
                    // The ad layout must contain an ad_dislike view; tapping it removes and
                    // destroys the ad but leaves the alert open.
                    expressAdView.findViewById(R.id.ad_dislike).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearAd();
                        }
                    });
                    // Divides the displayed eCPM by 1000, so 2500 becomes 2.5; the same value goes
                    // to two revenue keys and to onAdShown.
                    double cpm = expressAdView.getAdDisplayedEcpm() / 1000.0;
                    AlertManagerFactory.getInstance().getAlertManager().getStatsListener().recordRevenue("cpm_collection_lumen", cpm);
                    AlertManagerFactory.getInstance().getAlertManager().getStatsListener().recordRevenue("cpm_collection_total", cpm);
                    alertManager.getStatsListener().onAdShown(callType, cpm);
                    adShown = true;
                }
            });
            adView.load(new ExpressAdView.LoadListener() {
                @Override
                public void onAdLoaded(ExpressAdView expressAdView, float ecpm) {
                    // Without a container, the loaded ad is not attached anywhere.
                    if (adContainer == null) {
                        return;
                    }
                    adContainer.setVisibility(View.VISIBLE);
                    adView.setGravity(Gravity.CENTER);
                    // The ad is added to the container and fills it in both directions.
                    adContainer.addView(expressAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                @Override
                public void onAdFailed(ExpressAdView expressAdView, AdErrorCallback adErrorCallback) {
                    // On a failed load, the config's fallback layout is shown instead, if it
                    // defines one.
                    showFallbackView();
                }
            });

        }
    }

    public final void dialNumber(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // The new-task flag lets the launch start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentLauncher.startActivitySafely(context, intent);
        // The alert is closed with CALL_BACK before action code 10 is reported.
        dismissAlert(DismissType.CALL_BACK);
        // 10: call back action
        alertManager.getStatsListener().onContactAction(10, callType);
    }

    public final void setupActionButtons() {
        // Both setup methods call this after the stub is inflated. send_message_btn is looked up
        // without a null check, while the spam and block views may be missing from the chosen
        // layout.
        findViewById(R.id.send_message_btn).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SENDTO);
                        // The smsto: URI opens a messaging app addressed to the number.
                        intent.setData(Uri.parse("smsto:" + phoneNumber));
                        IntentLauncher.startActivitySafely(context, intent);
                        dismissAlert(DismissType.MESSAGE);
                        // 11: message action
                        alertManager.getStatsListener().onContactAction(11, callType);
                    }
                });

        View markAsSpamTv = findViewById(R.id.mark_as_spam);
        if (markAsSpamTv != null) {
            markAsSpamTv.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Starts the spam screen in a fresh task, clearing any existing one,
                            // then records the number as spam and closes with MARK_AS_SPAM.
                            Intent intent = new Intent(HSApplication.getContext(), MarkAsSpamActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            HSApplication.getContext().startActivity(intent);
                            AlertManagerFactory.getInstance().markAsSpam(phoneNumber);
                            dismissAlert(DismissType.MARK_AS_SPAM);
                        }
                    });
        }
        View blockTv = findViewById(R.id.send_block_btn);
        if (blockTv != null) {
            blockTv.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // 12: block action
                            alertManager.getStatsListener().onContactAction(12, callType);
                            // The stats listener receives the number; this view does no blocking
                            // itself before closing with BLOCK_CLOSE.
                            alertManager.getStatsListener().onBlockClick(phoneNumber);
                            dismissAlert(DismissType.BLOCK_CLOSE);
                        }
                    });
        }
    }

    public final void setupEndedCallView(final String phoneNumber, long durationMillis) {
        TextView alertCallHint1 = (TextView) findViewById(R.id.alert_call_hint1);
        TextView alertCallHint2 = (TextView) findViewById(R.id.alert_call_hint2);

        // The first hint always shows the call-ended label in this view.
        alertCallHint1.setText(context.getString(R.string.acb_alert_call_call_ended));
        final ViewGroup alertCallbackButton = (ViewGroup) findViewById(R.id.alert_callback_btn);
        alertCallbackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialNumber(phoneNumber);
            }
        });

        adContainer = (FrameLayout) findViewById(R.id.alert_ad_container);
        setupActionButtons();

        // A zero duration falls back to the duration stored by the constructor, converted back to
        // milliseconds.
        if (durationMillis == 0) {
            durationMillis = this.callDurationSec * 1000;
        }
        String durationLog = "alert-calltime duration= " + durationMillis;
        String durationFormatted = null;
        if (durationMillis != 0) {
            // Converts to hours, minutes and seconds: 3725000 ms becomes 3725 s, which formats as
            // 01:02:05.
            int durations = (int) durationMillis / 1000;
            int hours = durations / 60 / 60;
            int minutes = durations / 60 % 60;
            int seconds = durations % 60;
            durationFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            // A zero duration shows only two fields, 00:00.
            durationFormatted = "00:00";
        }

        TextView alertMainText = (TextView) findViewById(R.id.alert_main_text);
        alertMainText.setTypeface(typeface);
        // Calls of 30 s or more show the duration as the main text and the name in hint2. Shorter
        // calls, such as 29999 ms, show the name with the current time.
        if (durationMillis >= 30L * 1000) {
            alertMainText.setText(durationFormatted);
            if (TextUtils.isEmpty(contactName)) {
                // With an empty name, hint2 keeps whatever text the layout gave it.
                return;
            }
            alertCallHint2.setText(contactName);
        } else {
            alertMainText.setText(contactName);
            // Shows the time when the alert is built, not when the call happened, for example 3:07
            // PM in the default locale.
            java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("h:mm aa", Locale.getDefault());
            String timeFormatted = formatter.format(new Date());
            alertCallHint2.setText(timeFormatted);
        }
    }

    /**
     * missing call view
     */
    public final void setupMissedCallView(final String phoneNumber) {
        // The main text is tinted with the missed-call red, whether it shows a name or the
        // layout's text.
        TextView alertMainText = (TextView) findViewById(R.id.alert_main_text);
        alertMainText.setTextColor(context.getResources().getColor(R.color.acb_phone_alert_miss_call_red));

        TextView alertCallHint1 = (TextView) findViewById(R.id.alert_call_hint1);
        TextView alertCallHint2 = (TextView) findViewById(R.id.alert_call_hint2);

        final ViewGroup alertCallbackButton = (ViewGroup) findViewById(R.id.alert_callback_btn);

        ImageView acbImage = (ImageView) findViewById(R.id.acb_action_call_image);
        acbImage.setImageResource(R.drawable.acb_alert_miss_call_image);

        alertCallbackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialNumber(phoneNumber);
            }
        });

        // The ad slot is looked up here as well, so showContent works for both headers.
        adContainer = (FrameLayout) findViewById(R.id.alert_ad_container);

        // 姓名 电话号码   显示问题
        if (!TextUtils.isEmpty(contactName)) {
            // A count above 1 is appended, so "Ann" with 3 missed calls becomes "Ann(3)".
            String callName = this.contactName;
            if (1 < missedCount) {
                callName += "(" + missedCount + ")";
            }
            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", typeface);
            SpannableStringBuilder spannablePhoneNum = new SpannableStringBuilder(callName);
            // The name span covers only the original name, which is [0,3) for "Ann", and excludes
            // the bracketed count.
            spannablePhoneNum.setSpan(customTypefaceSpan, 0, contactName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (missedCount > 1) {
                CustomTypefaceSpan customCountSpan = new CustomTypefaceSpan("", typeface);
                // The count span starts after the "(" and covers only the digits: for "Ann(12)" it
                // is [4,6).
                spannablePhoneNum.setSpan(customCountSpan, contactName.length() + 1, contactName.length() + 1 + String.valueOf(missedCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            alertMainText.setText(spannablePhoneNum);
        }

        alertCallHint1.setText(context.getString(R.string.acb_alert_call_missed_calls));
        alertCallHint1.setTextColor(context.getResources().getColor(R.color.acb_phone_call_missed_call_text_color));

        // The hint shows the current time in the same h:mm aa format as short ended calls.
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("h:mm aa", Locale.getDefault());
        String timeFormatted = formatter.format(new Date());

        alertCallHint2.setText(timeFormatted);
        // Called last, after adContainer and the header are set, as in the ended-call path.
        setupActionButtons();
    }

    /**
     * Listens for the two unordered screen actions named in registerScreenReceiver and toggles
     * adLoaded; no other action changes it.
     */
    public ScreenReceiver screenReceiver = new ScreenReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("unordered_screen_off".equals(action)) {
                adLoaded = true;
            } else if ("unordered_screen_on".equals(action)) {
                adLoaded = false;
            }
        }
    };

    /**
     * true registers the receiver with both screen actions; false unregisters it and ignores any
     * exception, such as when the receiver was never registered.
     */
    public void registerScreenReceiver(boolean registered) {
        if (!registered) {
            try {
                ReceiverUtils.unregisterReceiver(HSApplication.getContext(), screenReceiver);
            } catch (Exception ignored) {
            }
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unordered_screen_off");
        intentFilter.addAction("unordered_screen_on");
        ReceiverUtils.registerReceiver(HSApplication.getContext(), screenReceiver, intentFilter);
    }

    /**
     * Each step checks for null, so this can run repeatedly from the dislike button and from every
     * dismissAlert.
     */
    public final void clearAd() {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(GONE);
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public final void showDisableDialog() {
        // The dialog is built only once; later calls re-show the cached instance until a button or
        // dismissAlert clears it.
        if (disableDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CloseDialogTheme);
            String titleStr = context.getString(R.string.acb_alert_disable_call_alert_title);
            Spannable spannableTitle = new SpannableString(titleStr);
            // The title is drawn in a darker semi-transparent black than the message.
            spannableTitle.setSpan(new ForegroundColorSpan(0xdf000000), 0, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setTitle(spannableTitle);

            String messageStr = context.getString(R.string.acb_alert_disable_call_alert_message);
            Spannable spannableMessage = new SpannableString(messageStr);
            spannableMessage.setSpan(new ForegroundColorSpan(0x8a000000), 0, messageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setMessage(spannableMessage);

            builder.setPositiveButton(context.getString(R.string.acb_phone_alert_close_dialog_positive_action),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The null check ignores clicks that arrive after the dialog has
                            // already been cleared; this button only closes the dialog and keeps
                            // the alert.
                            if (disableDialog == null) {
                                return;
                            }
                            disableDialog.dismiss();
                            disableDialog = null;
                        }
                    });
            builder.setNegativeButton(context.getString(R.string.acb_phone_alert_close_dialog_negative_action),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (disableDialog == null) {
                                return;
                            }
                            // Confirming logs the event, shows a toast, turns the call alert off
                            // in settings, and then closes the alert with MENU_CLOSE.
                            Analytics.logEventWithParams("Assistant_Disable", "Call");
                            Toasts.showToast(R.string.acb_alert_disable_call_successfully);
                            AlertSettings.setCallAlertEnabled(false);
                            disableDialog.dismiss();
                            disableDialog = null;
                            dismissAlert(DismissType.MENU_CLOSE);
                        }
                    });
            disableDialog = builder.create();
            // The recoloring waits for onShow because AlertDialog buttons do not exist until the
            // dialog is shown.
            disableDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button negative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                    negative.setTextColor(ContextCompat.getColor(HSApplication.getContext(), R.color.acb_phone_alert_negative_action));
                    Button positive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    positive.setTextColor(ContextCompat.getColor(HSApplication.getContext(), R.color.acb_phone_alert_positive_action));
                }
            });
        }

        disableDialog.show();
    }

    public final void showFallbackView() {
        // Only a positive layout id takes effect; DefaultAlertConfig returns 0, so with the
        // default config nothing is shown.
        int layoutResId = alertManager.getConfig().getLayoutResId();
        if (layoutResId > 0) {
            View adView = FrameLayout.inflate(getContext(), layoutResId, null);
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                // The stats listener receives the inflated view before it is added, filling the
                // container.
                alertManager.getStatsListener().onViewAttached(adView);
                adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }


    /**
     * Logs analytics only for shows, contact actions, ad shows, ad clicks and logLockShown; the
     * other callbacks do nothing and the int getters return 0.
     */
    public static class NoOpAlertListener implements AlertStatsListener {

        public void onBackPressed() {
        }

        public void onReady() {
        }

        public void onShown(int callType, boolean isLocked) {
            Analytics.logEventWithParams("CallFinished_View_Shown", "callType", callTypeName(callType));
        }

        public void onDismissType(DismissType dismissType) {
        }

        public void onViewAttached(View contentView) {
        }

        /**
         * Action 10 logs the call-back event and 12 logs nothing; any other code, such as 11 for
         * message, logs the contact-click event.
         */
        public void onContactAction(int contactAction, int callType) {
            // 10: call back, 12: block
            if (contactAction == 10) {
                Analytics.logEventWithParams("CallFinished_View_CallBack_Clicked", "callType", callTypeName(callType));
            } else if (contactAction != 12) {
                Analytics.logEventWithParams("CallFinished_View_Contact_Click", "callType", callTypeName(callType));
            }
        }

        public void onAdShown(int callType, double cpm) {
            // Ignores cpm and logs the call type, the lowercased device brand and the SDK level.
            Analytics.logEventWithParams("CallFinished_View_AD_Shown",
                    "callType", callTypeName(callType),
                    "Brand", Build.BRAND.toLowerCase(),
                    "DeviceVersion", getDeviceInfo());
        }

        public void onAdClicked(int callType) {
            Analytics.logEventWithParams("CallFinished_View_AD_Clicked", "callType", callTypeName(callType));
        }

        public void onSetVisible(boolean isChanged) {
        }

        public void onCallBackClick(String phoneNumber) {
        }

        public void onBlockClick(String phoneNumber) {
            String callBackClick = "onActionBlockBtnClick" + " " +
                    "phoneNumber" + " == " + phoneNumber;
        }

        public void onVisibilityChanged(boolean adShowen) {
        }

        public void onAdLoaded() {
        }

        public void onAdRequest() {
        }

        public void recordRevenue(String placement, double value) {
        }

        /**
         * Maps 1 to "out", 2 to "in_fail" and 3 to "in_suc"; any other value gives an empty
         * string.
         */
        public static String callTypeName(int callType) {
            String value = "";
            switch (callType) {
                case 1:
                    value = "out";
                    break;
                case 2:
                    value = "in_fail";
                    break;
                case 3:
                    value = "in_suc";
                    break;
            }
            return value;
        }

        /**
         * Not declared in AlertStatsListener, so it can be reached only through this class type.
         */
        public void logLockShown(int callType, boolean isLocked) {
            Analytics.logEventWithParams("CallFinished_View_Should_Show",
                    "lock", String.valueOf(isLocked),
                    "callType", callTypeName(callType));
        }

        public void logEvent(String event, String... values) {
        }

        public void logEventWithParams(String event, Map<String, Object> params) {
        }

        public void logEventArgs(String event, String... values) {
        }

        public int getIntPref(String key) {
            return 0;
        }

        public int getIntCount(String key) {
            return 0;
        }
    }

    /**
     * The view calls onShown, onDismissType, onVisibilityChanged, onAdClicked, recordRevenue,
     * onAdShown, onContactAction, onBlockClick and onViewAttached; the other methods are not
     * called from this class.
     */
    public interface AlertStatsListener {

        void onShown(int callType, boolean isLocked);

        void onBackPressed();

        void onReady();

        void onDismissType(DismissType type);

        void onViewAttached(View contentView);

        void onSetVisible(boolean isChanged);

        void onAdShown(int callType, double cpm);

        void onAdClicked(int callType);

        void onVisibilityChanged(boolean adShowen);

        void onAdLoaded();

        void onAdRequest();

        void recordRevenue(String placement, double value);

        void onCallBackClick(String phoneNumber);

        void onContactAction(int contactAction, int callType);

        void onBlockClick(String phoneNumber);

        void logEvent(String event, String... values);

        void logEventWithParams(String event, Map<String, Object> params);

        void logEventArgs(String event, String... values);

        int getIntPref(String key);

        int getIntCount(String key);
    }

    /**
     * The view reads getAdPlacement, showMarkAsSpam, showBlockButton, getOwnerIcon, showOwnerIcon,
     * showAd and getLayoutResId; the other methods serve callers outside this class.
     */
    public interface AlertConfig {

        String getOwnerName();

        String getOwnerNumber();

        Drawable getOwnerIcon();

        int getLayoutResId();

        boolean isCallerIdEnabled();

        boolean isCallOverlayEnabled();

        boolean showOwnerIcon();

        boolean shouldShowForCallType(int type);

        @Deprecated
        int getType();

        String getAdPlacement();

        boolean showMarkAsSpam();

        int getAdMaxCount();

        boolean shouldShowWire();

        boolean isAdPreloadEnabled();

        long getAdStartDelay();

        long getAdTimeout();

        String getAdLabel();

        boolean showBlockButton();

        long getWireIntervalMillis();

        boolean showAd();
    }

    /**
     * Implements every AlertConfig method, so subclasses override only what they change; being
     * abstract, it cannot be created directly.
     */
    public static abstract class DefaultAlertConfig implements AlertConfig {

        /**
         * A static mutable default returned by getType for every instance.
         */
        public static int defaultType = 1;

        @Override
        public int getType() {
            return defaultType;
        }

        @Override
        public boolean showBlockButton() {
            // The remote flag defaults to false, so the block layout is used only when it is
            // enabled.
            return ConfigManager.getBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowBlock");
        }

        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        public boolean isCallerIdEnabled() {
            return false;
        }

        @Override
        public boolean isCallOverlayEnabled() {
            return false;
        }

        @Override
        public String getOwnerName() {
            return "";
        }

        @Override
        public String getOwnerNumber() {
            return "";
        }

        @Override
        public Drawable getOwnerIcon() {
            return null;
        }

        @Override
        public boolean showOwnerIcon() {
            return false;
        }

        @Override
        public boolean shouldShowForCallType(int type) {
            // Type 1 reads the outgoing flag and 3 the incoming flag; every other type, including
            // 2, reads the failed-incoming flag. All three default to false.
            if (type == 1) {
                return ConfigManager.getBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenOutgoingCall");
            } else if (type == 3) {
                return ConfigManager.getBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenIncomingCall");
            }
            return ConfigManager.getBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenIncomingFailedCall");
        }

        @Override
        public boolean showAd() {
            // Defaults to false, so showContent takes the fallback path unless remote config
            // enables ads.
            return ConfigManager.getBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowAds");
        }

        @Override
        public boolean shouldShowWire() {
            // Requires ads to be on; the wire flag itself defaults to true.
            return showAd() && ConfigManager.getBoolean(true, "Application", "ScreenFlash", "SmsAssistant", "TextureWireEnable");
        }

        @Override
        public long getWireIntervalMillis() {
            // Converts minutes to milliseconds with a long multiplier: 5 becomes 300000. The
            // default of 0 gives 0.
            return ConfigManager.getInt(0, "Application", "ScreenFlash", "SmsAssistant", "TextureWireIntervalMinute") * 60000L;
        }

        @Override
        public boolean isAdPreloadEnabled() {
            return false;
        }

        @Override
        public String getAdPlacement() {
            return "Test AdPlacement";
        }

        @Override
        public String getAdLabel() {
            return "";
        }

        @Override
        public long getAdStartDelay() {
            return 0;
        }

        @Override
        public long getAdTimeout() {
            // An ad timeout of 3000 ms.
            return 3000;
        }

        @Override
        public boolean showMarkAsSpam() {
            // Unlike the other flags here, this one defaults to true, so unknown numbers get the
            // spam layout unless remote config turns it off.
            return ConfigManager.getBoolean(true, "Application", "ScreenFlash", "CallAssistant", "ShowMarkAsSpam");
        }

        @Override
        public int getAdMaxCount() {
            // Allows at most 3 ads.
            return 3;
        }

    }
}
