/*
 * Shows a full-screen cash center. It loads the user's coin balance from a server, animates that
 * balance into coin and currency text, and offers first-reward, wheel and rewarded-video tasks.
 * Data enters through refresh, which is called by onShow, the retry handler, notification events
 * and reward dialogs. refresh hands off to loadUserInfo, whose response updates userInfoResult,
 * the HSCashCenterManager copy and the figures on screen. The rewarded-video flow is driven by
 * window focus: each focus gain either claims coins for a video just watched or rebuilds the video
 * button, which checks ad availability and asks the server before any ad plays. Observers,
 * scrolling and flashing buttons started while attached are stopped in onDetachedFromWindow.
 */
package com.bravoria.cashcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravoria.cashcenter.ads.AdResultCallback;
import com.bravoria.cashcenter.ads.AdUtils;
import com.bravoria.cashcenter.dialog.GetRewardDialog;
import com.bravoria.cashcenter.model.UserInfoResult;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.bravoria.cashcenter.util.CoinFormatUtils;
import com.bravoria.cashcenter.util.DialogHelper;
import com.bravoria.cashcenter.view.AnnouncementView;
import com.bravoria.cashcenter.view.BaseDialogFragment;
import com.bravoria.cashcenter.view.FlashButton;
import com.android.volley.VolleyError;
import com.soltavik.nativegamecenter.withdraw.network.ResponseCallback;
import com.soltavik.nativegamecenter.withdraw.network.WithdrawApi;
import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.HttpError;
import com.tormerio.commons.utils.NotificationBundle;
import com.superappscommon.util.DrawableUtils;
import com.superappscommon.util.DisplayUtils;
import com.superappscommon.util.NavigationUtils;
import com.superapps.util.Threads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NotificationObserver so that onReceive gets the two events registered in
 * onAttachedToWindow.
 */
public class CashCenterLayout extends RelativeLayout implements NotificationObserver {
    private static final String logTag = CashCenterLayout.class.getSimpleName();
    /**
     * True until the first onShow. That call forces a load with the loading indicator, and later
     * onShow calls refresh silently.
     */
    private boolean firstShow = true;

    /**
     * Last user info whose meta code was 200, and null until the first such load. The animations,
     * the first-reward click and the reward dialog all read it.
     */
    private UserInfoResult userInfoResult;
    private AnnouncementView announcementView;

    private TextView currentCoinText;
    private TextView currentDollarsText;
    private TextView timesLeftText;

    private FlashButton wheelButton;
    private FlashButton rewardVideoButton;

    private ImageView leftCornerIcon;

    /**
     * Shows the loading and error states over content_wrapper. Its retry callback forces a
     * refresh.
     */
    private ContentStateHelper contentState;
    private CashCenterTaskListener taskListener;

    /**
     * rewardVideoShowing is set when an ad is about to be shown, and rewardVideoRewarded when that
     * ad reports any result. onWindowFocusChanged claims coins only when both are true, then
     * clears both.
     */
    private boolean rewardVideoShowing = false;
    /**
     * Gates the reward-video click listener so that a second tap is ignored while a query is
     * pending. Each response path of that query sets it back to true.
     */
    private boolean rewardVideoClickable = true;
    private boolean rewardVideoRewarded = false;

    /**
     * Set to true just before the claim dialog is shown in onWindowFocusChanged.
     */
    private boolean rewardDialogShown = false;

    public CashCenterLayout(Context context) {
        this(context, null);
    }

    public CashCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView inflates the layout, so the child views exist once
     * construction returns.
     */
    public CashCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a GET request for user info and starts it asynchronously. Each identifier and the A/B
     * config id are added only when non-null and non-empty. The listener stores a result with meta
     * code 200 and updates the screen. A null result, any other code, an exception or a connection
     * failure instead dismisses loading and shows the error view with retry.
     */
    private void loadUserInfo(String imeiType, String imei, String boundleId) {
        HttpConnection request = new HttpConnection(CashCenterUrls.of("https://api.cashcenter.example/earncash_center/user/info/get"), HttpRequest.Method.GET);

        // An exception while adding params is only printed. The request is still sent with
        // whatever params were added before it.
        try {
            if (imeiType != null && !imeiType.equals(""))
                request.addRequestParam("IMEI_type", imeiType);
            if (imei != null && !imei.equals(""))
                request.addRequestParam("IMEI", imei);
            if (boundleId != null && !boundleId.equals(""))
                request.addRequestParam("bundle_id", boundleId);
            if (HSCashCenterManager.getInstance().getAbTestConfigFlag() != null
                    && !HSCashCenterManager.getInstance().getAbTestConfigFlag().equals("")) {
                request.addRequestParam("config_id", HSCashCenterManager.getInstance().getAbTestConfigFlag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection connection) {
                try {
                    // Gson maps the body to UserInfoResult. An empty body yields null, which is
                    // handled below, and malformed JSON throws into the catch that shows the error
                    // view.
                    String responseString = connection.getBodyString();
                    Gson gson = new Gson();
                    UserInfoResult userInfoResult = gson.fromJson(responseString, UserInfoResult.class);

                    // This passes the field's current value, the previous successful result or
                    // null, to the manager before the new response is checked.
                    HSCashCenterManager.getInstance().setUserInfoResult(CashCenterLayout.this.userInfoResult);

                    if (userInfoResult == null) {
                        contentState.dismiss();
                        contentState.showError((ViewGroup) findViewById(R.id.content_wrapper));
                        return;
                    }

                    // Only a meta code of 200 counts as success. The field and the manager copy
                    // are replaced only on this path, so a failed refresh leaves the earlier data
                    // in place.
                    if (userInfoResult.getMeta() != null && userInfoResult.getMeta().getCode() == 200) {
                        HSCashCenterManager.getInstance().setUserInfoResult(userInfoResult);
                        CashCenterLayout.this.userInfoResult = userInfoResult;
                        // Marks in the manager that a remote load has succeeded; nothing in this
                        // class sets it back to false.
                        HSCashCenterManager.getInstance().remoteInitFlag = true;
                        contentState.dismiss();

                        // Both animations start from the figures last displayed, so a later
                        // refresh counts from the old balance to the new one.
                        animateCoins();
                        updateTimesLeft();

                        // The first-reward card is hidden once the server reports the reward
                        // accepted. Otherwise its title shows the reward in currency.
                        if (CashCenterLayout.this.userInfoResult.getData().isFirst_reward_accepted()) {
                            // no need show
                            findViewById(R.id.content_item_first_launch).setVisibility(GONE);
                        } else {
                            TextView firstLaunchTitle = (TextView) findViewById(R.id.tv_first_launch_title);
                            // The reward in currency is the coins divided by the exchange rate as
                            // a float. For example, 10000 coins at rate 10000 gives 1.0 as the
                            // format argument.
                            String str = getContext().getString(R.string.cash_center_claim_cash, (CashCenterLayout.this.userInfoResult.getData().getFirst_reward_coins() * 1.0f / CashCenterLayout.this.userInfoResult.getData().getExchange_rate()));
                            SpannableString spannableString = new SpannableString(str);
                            // Only the literal text "$1.00" is highlighted, five characters from
                            // its first occurrence. Any other amount stays unstyled.
                            if (str.indexOf("$1.00") >= 0) {
                                spannableString.setSpan(new ForegroundColorSpan(0xFFffc300), str.indexOf("$1.00"), str.indexOf("$1.00") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            firstLaunchTitle.setText(spannableString);
                        }
                    } else {
                        contentState.dismiss();
                        contentState.showError((ViewGroup) findViewById(R.id.content_wrapper));
                    }
                } catch (Exception e) {
                    // Any exception here, such as one from a missing data section, ends in the
                    // error view.
                    contentState.dismiss();
                    contentState.showError((ViewGroup) findViewById(R.id.content_wrapper));
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection connection, HttpError error) {
                contentState.dismiss();
                contentState.showError((ViewGroup) findViewById(R.id.content_wrapper));
            }
        });
        // A Handler on the main looper is passed for delivering the listener callbacks, which
        // change views.
        request.startAsync(new Handler(Looper.getMainLooper()));
    }

    /**
     * setCashCenterTaskListener must have been called before the wheel is tapped, because the
     * listener is used directly here. The listener receives the action BIG_WHEEL.
     */
    private void openBigWheel() {
        HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_Task_Click", "BigWheel", true);
        taskListener.onTaskAction("BIG_WHEEL");
    }

    /**
     * Runs on every window-focus gain that is not finishing a rewarded video. It preloads an ad if
     * none is ready and fetches the remaining video count on a new thread. It then binds one click
     * listener to both the card and the button and starts the button's flash.
     */
    private void setupRewardVideoButton() {
        loadRewardVideoIfNeeded();
        // The count query runs on a plain thread. Its response moves the view changes to the UI
        // thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryRewardVideoTimes();
            }
        }).start();

        rewardVideoButton = (FlashButton) findViewById(R.id.btn_reward_video_start);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps while an earlier tap's query is still pending.
                if (!rewardVideoClickable) {
                    return;
                }

                rewardVideoClickable = false;
                HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_Task_Click", "RewardVideo", true);

                // With an ad ready, the card is shown and the server is asked whether a video may
                // be watched before anything plays.
                if (AdUtils.getInstance().checkHaveRewardVideo((Activity) getContext())) {
                    findViewById(R.id.content_item_reward_video).setVisibility(VISIBLE);
                    HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "true", true);

                    // query remain times
                    WithdrawApi.getInstance().queryRewardVideo(getContext().getApplicationContext(), AppInfoUtils.getIMEI_type(), AppInfoUtils.getIMEI(getContext().getApplicationContext()),
                            AppInfoUtils.getPackageName(getContext().getApplicationContext()), new ResponseCallback() {
                                @Override
                                public void onError(VolleyError volleyError) {
                                    // Re-enables the button on failure so the user can tap again.
                                    rewardVideoClickable = true;
                                    Toast.makeText(getContext(), "网络异常，请稍后再试。", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    rewardVideoClickable = true;
                                    Log.d("queryRewardVideo接口", jsonObject.toString());
                                    try {
                                        if (jsonObject.getJSONObject("meta").getInt("code") == 200) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            // Only a video_status of "0" leads to showing the ad.
                                            // Any other status shows a toast only when
                                            // video_remain_times is "0", and otherwise nothing
                                            // visible happens.
                                            if (data.getString("video_status").equals("0")) {
                                                // Set before the ad appears, so that regaining focus
                                                // when the ad closes can be matched to this show.
                                                rewardVideoShowing = true;
                                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The ad callback sets the reward flag for any
                                                        // status and message. onWindowFocusChanged then
                                                        // claims coins once the ad closes and focus returns.
                                                        AdUtils.getInstance().earnCashShowRewardedVideo((Activity) getContext(), "", AdUtils.getRewardAdPlacement(), new AdResultCallback<Integer, String>() {
                                                            @Override
                                                            public void onResult(@Nullable Integer status, @Nullable String message) {
                                                                rewardVideoRewarded = true;
                                                            }
                                                        });
                                                    }
                                                });

                                                rewardVideoClickable = true;
                                            } else {
                                                if (data.getString("video_remain_times").equals("0")) {
                                                    Toast.makeText(getContext(), "次数不足，请明日再来。", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            Log.i(logTag, "craft onResponse: " + jsonObject.toString());
                                        } else {
                                            Log.i(logTag, "craft onResponse: " + jsonObject.toString());
                                            Toast.makeText(getContext(), "网络异常，请稍后再试。", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    // no request is made here, so the button must not stay locked
                    rewardVideoClickable = true;
                    HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "false", true);
                    findViewById(R.id.content_item_reward_video).setVisibility(GONE);

                    // With no ready ad, the card stays hidden and any held ad object is released
                    // and cleared before a fresh load. The load result shows the card on status 0
                    // and hides it on status 1; other statuses leave it unchanged.
                    if (AdUtils.getInstance().getRewardAd() != null) {
                        AdUtils.getInstance().getRewardAd().release();
                        AdUtils.getInstance().setRewardAd(null);
                        AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement(), new AdResultCallback<Integer, String>() {
                            @Override
                            public void onResult(@Nullable Integer status, @Nullable String message) {
                                switch (status) {
                                    case 0:
                                        Log.d("测试", "加载成功");
                                        findViewById(R.id.content_item_reward_video).setVisibility(VISIBLE);
                                        HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "true", true);
                                        break;
                                    case 1:
                                        Log.d("测试", "加载失败");
                                        HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "false", true);
                                        findViewById(R.id.content_item_reward_video).setVisibility(GONE);
                                        break;
                                }
                            }
                        });
                    } else {
                        AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement(), new AdResultCallback<Integer, String>() {
                            @Override
                            public void onResult(@Nullable Integer status, @Nullable String message) {
                                switch (status) {
                                    case 0:
                                        Log.d("测试", "加载成功");
                                        findViewById(R.id.content_item_reward_video).setVisibility(VISIBLE);
                                        HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "true", true);
                                        break;
                                    case 1:
                                        Log.d("测试", "加载失败");
                                        HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "false", true);
                                        findViewById(R.id.content_item_reward_video).setVisibility(GONE);
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        };
        // The same listener instance serves the card and the button, so both share the clickable
        // gate.
        findViewById(R.id.content_item_reward_video).setOnClickListener(listener);
        rewardVideoButton.setOnClickListener(listener);
        rewardVideoButton.setRepeatCount(-1);
        rewardVideoButton.startFlash();
    }

    /**
     * Acts only when no rewarded video is ready. It hides the card, drops any held ad object and
     * starts a load whose callback shows the card on status 0 and hides it on status 1.
     */
    private void loadRewardVideoIfNeeded() {
        if (!AdUtils.getInstance().checkHaveRewardVideo((Activity) getContext())) {
            HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "false", true);
            findViewById(R.id.content_item_reward_video).setVisibility(GONE);

            // Both branches issue the same load. The first one releases and clears the existing ad
            // object beforehand.
            if (AdUtils.getInstance().getRewardAd() != null) {
                AdUtils.getInstance().getRewardAd().release();
                AdUtils.getInstance().setRewardAd(null);
                AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement(), new AdResultCallback<Integer, String>() {
                    @Override
                    public void onResult(@Nullable Integer status, @Nullable String message) {
                        switch (status) {
                            case 0:
                                findViewById(R.id.content_item_reward_video).setVisibility(VISIBLE);
                                HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "true", true);
                                break;
                            case 1:
                                HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "false", true);
                                findViewById(R.id.content_item_reward_video).setVisibility(GONE);
                                break;
                        }
                    }
                });
            } else {
                AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement(), new AdResultCallback<Integer, String>() {
                    @Override
                    public void onResult(@Nullable Integer status, @Nullable String message) {
                        switch (status) {
                            case 0:
                                findViewById(R.id.content_item_reward_video).setVisibility(VISIBLE);
                                HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "true", true);
                                break;
                            case 1:
                                HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_ShowResult", "false", true);
                                findViewById(R.id.content_item_reward_video).setVisibility(GONE);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the server for the remaining reward-video count. On meta code 200 it writes
     * video_remain_times into tv_reward_video_times_left and reveals ll_reward_times on the UI
     * thread.
     */
    private void queryRewardVideoTimes() {
        WithdrawApi.getInstance().queryRewardVideo(getContext().getApplicationContext(), AppInfoUtils.getIMEI_type(), AppInfoUtils.getIMEI(getContext().getApplicationContext()),
                AppInfoUtils.getPackageName(getContext().getApplicationContext()), new ResponseCallback() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        Toast.makeText(getContext(), "网络异常，请稍后再试。", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getJSONObject("meta").getInt("code") == 200) {
                                // Declared final so that the UI-thread runnable can read it.
                                final JSONObject data = jsonObject.getJSONObject("data");
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A missing video_remain_times key only prints the
                                        // exception, and the times row is still made visible.
                                        try {
                                            ((TextView) findViewById(R.id.tv_reward_video_times_left)).setText(data.getString("video_remain_times"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        findViewById(R.id.ll_reward_times).setVisibility(VISIBLE);
                                    }
                                });
                                Log.i(logTag, "craft onResponse: " + jsonObject.toString());
                            } else {
                                Log.i(logTag, "craft onResponse: " + jsonObject.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Animates both balance texts over 1200 ms, from the last displayed values to the current
     * remaining coins and their currency value. Does nothing until user info has loaded.
     */
    private void animateCoins() {
        if (userInfoResult == null) {
            return;
        }

        // displayedCoins is updated on every frame, so a new animation starts from whatever number
        // is on screen at that moment.
        final ValueAnimator countAnimator = ValueAnimator.ofInt(displayedCoins, userInfoResult.getData().getRemaining_coins());
        countAnimator.setDuration(1200L);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                currentCoinText.setText(CoinFormatUtils.format(value));
                displayedCoins = value;
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end listener writes the exact target, so the text ends on the server value.
                currentCoinText.setText("" + CoinFormatUtils.format(userInfoResult.getData().getRemaining_coins()));
                displayedCoins = userInfoResult.getData().getRemaining_coins();
            }
        });

        // The currency value is the remaining coins divided by the exchange rate as a float. For
        // example, 2500 coins at rate 10000 gives 0.25, shown as 0.2500 by the %.4f format.
        final ValueAnimator dollarsAnimator = ValueAnimator.ofFloat(displayedDollars, userInfoResult.getData().getRemaining_coins() * 1.0f / userInfoResult.getData().getExchange_rate());
        dollarsAnimator.setDuration(1200L);
        dollarsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.parseFloat("" + animation.getAnimatedValue());
                // Each frame shows the value after a fixed prefix, with four decimals.
                currentDollarsText.setText("\u4EBA\u6C11\u5E01 \u00A5" + String.format("%.4f", value));
                displayedDollars = (float) animation.getAnimatedValue();
            }
        });
        dollarsAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                float value = userInfoResult.getData().getRemaining_coins() * 1.0f / userInfoResult.getData().getExchange_rate();
                displayedDollars = value;
                currentDollarsText.setText("\u4EBA\u6C11\u5E01 \u00A5" + String.format("%.4f", value));
            }
        });

        // Both animators start together from a posted runnable, so they begin from the view's
        // message queue after the current work finishes.
        post(new Runnable() {
            @Override
            public void run() {
                countAnimator.start();
                dollarsAnimator.start();
            }
        });

    }

    /**
     * Shows the remaining play times as a plain integer. Does nothing before user info loads.
     */
    private void updateTimesLeft() {
        if (userInfoResult == null) {
            return;
        }
        timesLeftText.setText(String.valueOf(userInfoResult.getData().getRemaining_play_times()));
    }

    /**
     * Start values for the next balance animation. Both begin at 0, so the first load counts up
     * from zero.
     */
    private int displayedCoins = 0;
    private float displayedDollars = 0;

    /**
     * Called from the constructor. It sets the background and match-parent FrameLayout params,
     * inflates layout_cash_center as this view's children, and wires the loading helper's retry to
     * a forced refresh.
     */
    public void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.cash_center_bg));
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_center, this);

        contentState = new ContentStateHelper(new RetryListener() {
            @Override
            public void onRetry() {
                refresh(true);
            }
        });
    }

    /**
     * With force false, the reload always starts and no loading view is requested. With force
     * true, it starts only if contentState.showLoading returns true for content_wrapper.
     */
    public void refresh(boolean force) {
        if (!force || (force && contentState.showLoading((ViewGroup) findViewById(R.id.content_wrapper)))) {
            // Device identifiers are read inside the posted task, and loadUserInfo is then handed
            // to Threads.execute. loadUserInfo itself starts the request asynchronously.
            Threads.post(new Runnable() {
                @Override
                public void run() {
                    final String imei = AppInfoUtils.getIMEI(getContext());
                    final String boundleId = AppInfoUtils.getPackageName(getContext());
                    final String imeiType = AppInfoUtils.getIMEI_type();
                    Threads.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadUserInfo(imeiType, imei, boundleId);
                        }
                    });
                }
            });
        }
    }

    public void exitCashCenter() {
        HSCashCenterManager.getInstance().onExit();
    }

    /**
     * Logs the show event. Only the first call forces the loading indicator; later calls refresh
     * silently over the existing content.
     */
    public void onShow() {
        HSCashCenterManager.getInstance().logEvent("CashCenter_TaskCenter_Show", true);

        boolean force = false;
        if (firstShow) {
            force = true;
            firstShow = false;
        }
        refresh(force);
    }

    /**
     * Starts announcement scrolling and subscribes to both reward events. onDetachedFromWindow
     * reverses each step, so attach and detach stay paired.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        announcementView.startAutoScroll();

        NotificationCenter.addObserver("EVENT_ON_REWARD_GOT_CASHCENTER", this);
        NotificationCenter.addObserver("EVENT_ON_GAME_COIN_GOT", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        announcementView.stopAutoScroll();
        // Removes this observer from every event it registered.
        NotificationCenter.removeObserver(this);

        // Both buttons are checked for null. wheelButton is assigned in onFinishInflate, and
        // rewardVideoButton only once setupRewardVideoButton has run.
        if (wheelButton != null)
            wheelButton.stopFlash();

        if (rewardVideoButton != null) {
            rewardVideoButton.stopFlash();
        }

        // Ad objects held by AdUtils are released whenever this view leaves the window.
        AdUtils.getInstance().releaseAds();
    }

    /**
     * Looks up the views that other methods rely on and styles the cards with rounded drawables.
     * It also builds the highlighted subtitle texts and attaches click listeners. The corner-icon
     * setters and the announcement calls in attach and detach assume this has run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Init view
        leftCornerIcon = (ImageView) findViewById(R.id.iv_left_corner_icon);
        // A tap on the corner icon is ignored when no task listener is set.
        leftCornerIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskListener != null) {
                    taskListener.onLeftCornerClick();
                }
            }
        });

        currentCoinText = (TextView) findViewById(R.id.tv_current_coin);
        currentDollarsText = (TextView) findViewById(R.id.tv_current_dollars);
        timesLeftText = (TextView) findViewById(R.id.tv_times_left);

        View withdrawBtn = findViewById(R.id.withdraw_wrapper);
        // Opens InstructionActivity, with no transition animation when the context is an Activity.
        withdrawBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), InstructionActivity.class);
                NavigationUtils.startActivitySafely(getContext(), intent);
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                }
                HSCashCenterManager.getInstance().logEvent("CashCenter_Withdraw_InstructionPage_Show");
            }
        });

        withdrawBtn.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(Color.WHITE, DisplayUtils.dpToPx(15), true));
        findViewById(R.id.annoucement_wrapper).setBackgroundDrawable(
                DrawableUtils.createRoundRectDrawable(0x19FFFFFF, DisplayUtils.dpToPx(5), false));

        findViewById(R.id.content_scroller).setBackground(DrawableUtils.createGradientRoundRectDrawable(0xFFF7F7F7, Color.WHITE, DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(24), 0, 0, false, false));
        findViewById(R.id.scroller_content).setBackground(DrawableUtils.createGradientRoundRectDrawable(0xFFF7F7F7, Color.WHITE, DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(24), 0, 0, false, false));
        findViewById(R.id.content_item_first_launch).setBackground(DrawableUtils.createRoundRectDrawable(Color.WHITE, DisplayUtils.dpToPx(6), true));
        findViewById(R.id.content_item_wheel).setBackground(DrawableUtils.createRoundRectDrawable(Color.WHITE, DisplayUtils.dpToPx(6), true));
        findViewById(R.id.content_item_reward_video).setBackground(DrawableUtils.createRoundRectDrawable(Color.WHITE, DisplayUtils.dpToPx(6), true));


        //----------------------------
        // Listen to views
        //----------------------------
        findViewById(R.id.content_item_first_launch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until user info with data has loaded. The reward itself is
                // started by the manager.
                if (userInfoResult == null || userInfoResult.getData() == null) {
                    return;
                }
                HSCashCenterManager.getInstance().startFirstReward();
                HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_Task_Click", "FirstReward", true);
            }
        });

        findViewById(R.id.content_item_wheel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBigWheel();
            }
        });

        announcementView = (AnnouncementView) findViewById(R.id.announcement_view);

        // The subtitle highlights the first occurrence of "500", exactly its three characters, in
        // the formatted string.
        TextView rewardVideoSubtitle = (TextView) findViewById(R.id.tv_reward_video_subtitle);
        String coinsLimit = String.valueOf(500);
        String str_withdraw_limit = getContext().getString(R.string.cash_center_earn_up_video_limit, coinsLimit);
        SpannableString spannableString1 = new SpannableString(str_withdraw_limit);
        if (str_withdraw_limit.indexOf(coinsLimit) >= 0) {
            spannableString1.setSpan(new ForegroundColorSpan(0xFFffc300), str_withdraw_limit.indexOf(coinsLimit),
                    str_withdraw_limit.indexOf(coinsLimit) + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        rewardVideoSubtitle.setText(spannableString1);

        TextView spactialWheelSubtitle = (TextView) findViewById(R.id.tv_wheel_subtitle);
        // String.valueOf(5f) is "5.0". The span covers the one character before it plus those
        // three characters. The guard skips styling when the number is missing or starts the
        // string.
        String spactialWheelLimit = String.valueOf(5f);
        String str_withdraw_limit1 = getContext().getString(R.string.cash_center_earn_up_limit, spactialWheelLimit);
        SpannableString spannableString2 = new SpannableString(str_withdraw_limit1);
        if (str_withdraw_limit1.indexOf(spactialWheelLimit) - 1 >= 0) {
            spannableString2.setSpan(new ForegroundColorSpan(0xFFffc300), str_withdraw_limit1.indexOf(spactialWheelLimit) - 1, str_withdraw_limit1.indexOf(spactialWheelLimit) + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spactialWheelSubtitle.setText(spannableString2);

        // Same scheme for "0.5": one leading character plus its three characters.
        String stars05 = String.valueOf(0.5f);
        String str_stars05_wheel_limit = getContext().getString(R.string.cash_center_earn_up_limit, stars05);
        SpannableString spActialWheelStar05Txt = new SpannableString(str_stars05_wheel_limit);
        if (str_stars05_wheel_limit.indexOf(stars05) - 1 >= 0) {
            spActialWheelStar05Txt.setSpan(new ForegroundColorSpan(0xFFffc300), str_stars05_wheel_limit.indexOf(stars05) - 1,
                    str_stars05_wheel_limit.indexOf(stars05) + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // For "0.25", the span ends four characters after the start of the number: one leading
        // character plus the four characters of "0.25".
        String stars025 = String.valueOf(0.25f);
        String str_stars025_wheel_limit = getContext().getString(R.string.cash_center_earn_up_limit, stars025);
        SpannableString spActialWheelStar025Txt = new SpannableString(str_stars025_wheel_limit);
        if (str_stars025_wheel_limit.indexOf(stars025) - 1 >= 0) {
            spActialWheelStar025Txt.setSpan(new ForegroundColorSpan(0xFFffc300), str_stars025_wheel_limit.indexOf(stars025) - 1,
                    str_stars025_wheel_limit.indexOf(stars025) + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //生成動畫物件
        wheelButton = (FlashButton) findViewById(R.id.btn_wheel_start);
        // Tapping this button and tapping the wheel card both call openBigWheel.
        wheelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBigWheel();
            }
        });
        wheelButton.setRepeatCount(-1);
        wheelButton.startFlash();

    }

    /**
     * Coin events refresh silently, but only after user info has loaded. Reward events refresh,
     * then show a reward dialog 200 ms later, built from the stored first-reward coins and
     * exchange rate.
     */
    @Override
    public void onReceive(String s, NotificationBundle bundle) {
        switch (s) {
            case "EVENT_ON_GAME_COIN_GOT":
                if (userInfoResult == null || userInfoResult.getData() == null) {
                    return;
                }
                bundle.getInt("EVENT_EXTRA_KEY_COINS", 0);
                refresh(false);
                break;
            case "EVENT_ON_REWARD_GOT_CASHCENTER":
                refresh(false);
                // The dialog reads whatever userInfoResult holds when the delay ends. That is the
                // refreshed result only if the refresh has completed by then.
                Threads.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each check returns early, so no dialog appears without a stored result
                        // whose code is 200 and which has data.
                        if (userInfoResult == null)
                            return;
                        if (userInfoResult.getMeta() == null)
                            return;
                        if (userInfoResult.getMeta().getCode() != 200)
                            return;
                        if (userInfoResult.getData() == null)
                            return;

                        if (userInfoResult == null || userInfoResult.getData() == null) {
                            return;
                        }

                        // The first-reward coins are cast to int for the dialog.
                        GetRewardDialog dialog = GetRewardDialog.newInstance(
                                (int) userInfoResult.getData().getFirst_reward_coins(),
                                userInfoResult.getData().getExchange_rate(),
                                2);
                        DialogHelper.showDialog((Activity) getContext(), dialog);
                    }
                }, 200L);
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Runs on each focus gain. After a video that was both shown and rewarded, it reloads an ad
     * and claims the coins; otherwise it rebuilds the reward-video button.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            try {
                if (rewardVideoShowing && rewardVideoRewarded) {
                    // Both flags are cleared before the claim, so one watched video leads to one
                    // claim even if focus changes again.
                    rewardVideoShowing = false;
                    rewardVideoRewarded = false;
                    if (AdUtils.getInstance().getRewardAd() != null) {
                        AdUtils.getInstance().getRewardAd().release();
                        AdUtils.getInstance().setRewardAd(null);
                        // This load has no result callback, so it does not change the card's
                        // visibility.
                        AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement());
                    } else {
                        AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement());
                    }
                    // On meta code 200, the claim response gives add_coins, exchange_rate and
                    // video_remain_times as strings. The first two are parsed with
                    // Integer.parseInt.
                    WithdrawApi.getInstance().claimRewardVideoCoins(getContext(), AppInfoUtils.getIMEI_type(), AppInfoUtils.getIMEI(getContext()), AppInfoUtils.getPackageName(getContext()), new ResponseCallback() {
                        @Override
                        public void onError(VolleyError volleyError) {
                            Toast.makeText(getContext(), "网络异常，请稍后再试。", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                if (jsonObject.getJSONObject("meta").getInt("code") == 200) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    int add_coins = Integer.parseInt(data.getString("add_coins"));
                                    int exchange_rate = Integer.parseInt(data.getString("exchange_rate"));
                                    HSCashCenterManager.getInstance().logEvent("CashCenter_TaskList_RewardVideoTask_GetCoins_Show", true);
                                    ((TextView) findViewById(R.id.tv_reward_video_times_left)).setText(data.getString("video_remain_times"));
                                    findViewById(R.id.ll_reward_times).setVisibility(VISIBLE);

                                    // Dismissing or cancelling the dialog triggers a silent
                                    // refresh, so the balance animates to the new total.
                                    GetRewardDialog dialog = GetRewardDialog.newInstance(
                                            add_coins,
                                            exchange_rate
                                    );

                                    dialog.setListener(new BaseDialogFragment.DismissListener() {
                                        @Override
                                        public void onDialogDismissed(DialogInterface dismiss) {
                                            refresh(false);
                                        }

                                        @Override
                                        public void onDialogCancelled(DialogInterface cancel) {
                                            refresh(false);
                                        }
                                    });

                                    rewardDialogShown = true;
                                    DialogHelper.showDialog((Activity) getContext(), dialog);
                                } else {
                                    Toast.makeText(getContext(), "网络异常，请稍后再试。", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Reached on every focus gain without a pending reward, including the first.
                    // The listeners are rebound, and the count query and ad check repeat, each
                    // time.
                    setupRewardVideoButton();
                }
            } catch (Exception e) {
                // Exceptions thrown directly in this block are printed, and focus handling
                // continues.
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be set before the wheel is tapped. Corner-icon taps tolerate a null listener.
     */
    public void setCashCenterTaskListener(CashCenterTaskListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Requires leftCornerIcon, which onFinishInflate assigns.
     */
    public void setLeftCornerIconDrawable(Drawable drawable) {
        leftCornerIcon.setImageDrawable(drawable);
    }

    public void setLeftCornerIconResource(@DrawableRes int resId) {
        leftCornerIcon.setImageResource(resId);
    }

    /**
     * Receives corner-icon taps and task actions. The only action this class sends is BIG_WHEEL.
     */
    public interface CashCenterTaskListener {
        void onLeftCornerClick();

        void onTaskAction(String action);
    }

    /**
     * True sets the top padding to the status bar height and the other sides to zero. False leaves
     * the current padding unchanged.
     */
    public void setPaddingOpen(boolean isOpen) {
        if (isOpen)
            setPadding(0, DisplayUtils.getStatusBarHeight(HSApplication.getContext()), 0, 0);
    }
}
