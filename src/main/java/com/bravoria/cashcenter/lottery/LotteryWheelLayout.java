/*
 * Runs the big-wheel lottery screen as a full-screen layout that inflates its own content, loads
 * ads, fetches the user's balance over HTTP and animates the coin and cash figures. A spin's
 * outcome arrives through the RewardTracker callbacks: a positive result opens a reward dialog,
 * and a zero result shows an interstitial or a no-ad dialog. Closing a dialog reloads ads and
 * animates the balance. updateCoins only sets targetCoins and targetRate; animateCoins moves the
 * displayed values toward them. userInfoRequest and destroyed are read and written on the main
 * looper, so a request is never started after detach and a stale reply never clears the newer
 * tracked request.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.cashcenter.CashCenterActivity;
import com.bravoria.cashcenter.ContentStateHelper;
import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.IconClickListener;
import com.bravoria.cashcenter.InstructionActivity;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.CashCenterUrls;
import com.bravoria.cashcenter.RetryListener;
import com.bravoria.cashcenter.ads.AdUtils;
import com.bravoria.cashcenter.dialog.GetRewardDialog;
import com.bravoria.cashcenter.dialog.GetRewardNewDialog;
import com.bravoria.cashcenter.dialog.NoAdDialog;
import com.bravoria.cashcenter.firstlaunch.FirstRewardActivity;
import com.bravoria.cashcenter.model.UserInfoResult;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.bravoria.cashcenter.util.CoinFormatUtils;
import com.bravoria.cashcenter.util.DialogHelper;
import com.bravoria.cashcenter.view.AnnouncementView;
import com.bravoria.cashcenter.view.BaseDialogFragment;
import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.HttpError;
import com.tormerio.commons.utils.NotificationBundle;
import com.superapps.util.Threads;

import java.util.List;
import java.util.Random;

import ad.model.InterstitialAdBase;
import ad.report.AdErrorCallback;
import net.vallara.ads.base.InterstitialAd;
import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.interstitialad.InterstitialAdLoader;

/**
 * Plays three roles: the spin view and the reward dialogs call back through RewardTracker, dialogs
 * report closing through DismissListener, and NotificationCenter delivers the reward-got event
 * through NotificationObserver.
 */
public class LotteryWheelLayout extends FrameLayout implements
        RewardTracker, BaseDialogFragment.DismissListener, NotificationObserver {

    /**
     * The dialog for the latest positive spin result. It is set to null on dismiss or cancel after
     * its tracker and listener are detached, so it no longer calls back into this layout.
     */
    private GetRewardNewDialog rewardNewDialog;
    /**
     * The animators write each frame back into displayedCoins and displayedRate, so the next
     * animateCoins starts from whatever is on screen rather than from zero.
     */
    private int displayedCoins = 0;
    /**
     * Target balance and its cash value, set only by updateCoins and read by animateCoins and by
     * the reward dialog.
     */
    private int targetCoins = 0;
    private float displayedRate = 0;
    private float targetRate = 0;
    /**
     * When true, openWallet launches CashCenterActivity before it notifies the icon listener.
     */
    private boolean backToCashCenter = false;
    /**
     * Filled by the loader callback with the first received ad, or null for an empty list;
     * released on a display failure and on resume.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAdLoader interstitialLoader;
    /**
     * The latest ad-reload thread started by a dialog closing; onDetachedFromWindow interrupts it.
     */
    private Thread adReloadThread;
    /**
     * An interstitial is shown only while the window holds focus; without focus a zero spin result
     * shows nothing and logs nothing.
     */
    private boolean windowFocused;
    /**
     * Each new no-ad dialog replaces this one, and the old dialog is first told
     * setWheelLayout(null) so it drops its reference to this layout.
     */
    private NoAdDialog noAdDialog;
    /**
     * A one-shot request to spin automatically. It is cleared by whichever comes first: the end of
     * the rate animation once userInfo is loaded, the random reward dialog closing, or the
     * first-reward dialog closing.
     */
    private boolean autoSpin = false;
    /**
     * Becomes true when any interstitial load reports back, even with an empty list. onResume uses
     * it to discard that ad and request a new one.
     */
    private boolean adLoaded = false;
    /**
     * Coins per cash unit, used as the divisor in updateCoins and passed to the reward dialogs.
     */
    private int exchangeRate;
    private View wheelSpace;
    private ImageView bottomWind;
    private boolean firstRewardShowing = false;
    private boolean resumed;
    /**
     * Sum of positive spin results and random rewards during this attachment, reported as a range
     * bucket when the view detaches.
     */
    private long earnedCoins;
    /**
     * Last response with meta code 200; null until the first successful load.
     */
    private UserInfoResult userInfo;
    private ContentStateHelper contentStateHelper;
    /**
     * Incremented once per spin result of any kind and reported in tens when the view detaches.
     */
    private int spinCount;
    private IconClickListener iconClickListener;
    public LotterySpinView lotterySpinView;

    private ImageView iv_left_corner_icon;
    private TextView cash_center_left_corner_text;
    private ImageView cash_center_ic_right_corner;
    /**
     * Set on detach and cleared on attach. A request that getUserInfo has queued to the main
     * looper checks it and is never started once the view is gone.
     */
    private boolean destroyed;

    private TextView currentWithdrawalCash;
    private TextView tvCurrentCoin;
    private TextView tvLastTimes;

    /**
     * The one request currently tracked. Its callbacks clear this field only if it still points at
     * that same request.
     */
    private HttpConnection userInfoRequest;

    private ConstraintLayout cl_container;
    private ViewGroup flToWallet;

    private AnnouncementView announcementView;

    public LotteryWheelLayout(@NonNull Context context) {
        this(context, null);
    }

    public LotteryWheelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryWheelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Buckets earnedCoins into ranges 500 wide with inclusive upper bounds. For example, 1200
     * gives "1000-1500", exactly 1000 gives "500-1000", and 4000 gives "3500+". Zero and negative
     * totals fall into the first bucket.
     */
    @NonNull
    private String getCoinsEarnStr() {
        if (earnedCoins <= 500) {
            return "0" + "-" + "500";
        } else if (earnedCoins <= 1000) {
            return "500" + "-" + "1000";
        } else if (earnedCoins <= 1500) {
            return "1000" + "-" + "1500";
        } else if (earnedCoins <= 2000) {
            return "1500" + "-" + "2000";
        } else if (earnedCoins <= 2500) {
            return "2000" + "-" + "2500";
        } else if (earnedCoins <= 3000) {
            return "2500" + "-" + "3000";
        } else if (earnedCoins <= 3500) {
            return "3000" + "-" + "3500";
        } else {
            return "3500" + "+";
        }
    }

    /**
     * Runs from every constructor. It sets the background and full-size layout params, inflates
     * the lottery layout into this view, and starts ad loading.
     */
    private void init() {
        Log.d("LotteryWheelLayout", "init");
        setBackgroundResource(R.drawable.img_bigwheel_main_bg);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(getContext()).inflate(R.layout.layout_lottery, this);

        // Retry from the error state reloads with the loading view shown, tagged 0 in the debug
        // log.
        contentStateHelper = new ContentStateHelper(new RetryListener() {
            @Override
            public void onRetry() {
                loadUserInfo(true, 0);
            }
        });

        // Only display mode 0 loads interstitial and rewarded video here. Other modes rely on the
        // manager's showInterstitialAd in onSpinResult.
        if (HSCashCenterManager.getInstance().getDisplayMode() == 0) {
            if (interstitialAd == null) {
                interstitialLoader = new InterstitialAdLoader(AdUtils.getInterstitialAdPlacement());
                // Requests one ad. The received list's first entry becomes the held interstitial,
                // and adLoaded turns true even if the list is empty.
                interstitialLoader.loadAd(1, new InterstitialAdLoader.InterstitialAdListener2() {
                    @Override
                    public void onAdFinished(app.interstitial.InterstitialAdLoader loader,
                            AdErrorCallback acbError) {
                        Log.d("AdUtils", null == acbError ? "loadInterstitialAd onAdFinished"
                                : "loadInterstitialAd acbError" + acbError.toString());
                    }

                    @Override
                    public void onAdReceived(app.interstitial.InterstitialAdLoader loader, List<InterstitialAdBase> list) {
                        Log.d("AdUtils", "loadInterstitialAd onAdReceived");
                        interstitialAd = list.size() > 0 ? list.get(0) : null;
                        adLoaded = true;
                    }
                });

            }
            AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement());
        }
        // The native ad is requested in every display mode.
        AdUtils.getInstance().earnCashLoadNativeAd(AdUtils.getNativeAdPlacement());
    }

    private void initViewsExtra() {

    }

    /**
     * Formats the title with 5 and colours a range from one character before the first "5" in the
     * text through the end of that "5". If "5" sits at index 10, the span covers 9 to 11. If it
     * sits at index 0 or is absent (-1), the start would be negative, so no span is added.
     */
    private void applyTitleStyle() {
        String spinTimeStr = getContext().getString(R.string.cash_center_win_up_limit, 5);
        SpannableString styledTitle = new SpannableString(spinTimeStr);
        String str5 = String.valueOf(5);
        if (spinTimeStr.indexOf(str5) - 1 >= 0) {
            styledTitle.setSpan(new ForegroundColorSpan(0xb2ffdf00),
                    spinTimeStr.indexOf(str5) - 1,
                    spinTimeStr.indexOf(str5) + str5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(styledTitle);
    }

    /**
     * Spins exactly as a tap on the spin view would, through its click handler.
     */
    public void spin() {
        lotterySpinView.performClick();
    }

    @Override
    public void onSpinResult(int result, int spinTime) {
        setSpinProgress(spinTime);
        spinCount++;
        if (result > 0) {
            Log.d("弹出dialog", "一次");
            // targetCoins and exchangeRate are the values from the last updateCoins; the dialog
            // reports changes back through this layout as RewardTracker.
            rewardNewDialog = GetRewardNewDialog.newInstance(result, targetCoins, exchangeRate, getContext().getApplicationContext());
            rewardNewDialog.setListener((BaseDialogFragment.DismissListener) this);
            rewardNewDialog.setRewardTracker((RewardTracker) this);
            DialogHelper.show((Activity) getContext(), rewardNewDialog);
            HSCashCenterManager.getInstance().onWheelCoinEarn(result);
            HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_SpinClick_Result_Show", String.valueOf(result));
            HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_SpinClick_Result_Show", "Coins");
            earnedCoins += result;
        } else if (HSCashCenterManager.getInstance().getDisplayMode() == 0) {
            // The listener releases the ad when display fails, so the next zero result takes the
            // no-ad branch instead of reusing a broken ad.
            if (interstitialAd != null) {
                interstitialAd.setInterstitialAdListener(new InterstitialAd.InterstitialAdListener() {
                    @Override
                    public void onAdDisplayed() {
                        Log.d("AdUtils", "onAdDisplayed");
                    }

                    @Override
                    public void onAdDisplayFailed(AdError acbError) {
                        Log.d("AdUtils", "onAdDisplayFailed");
                        interstitialAd.release();
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                // Without window focus the ad is kept and nothing is counted, so it can be shown
                // on a later zero result.
                if (windowFocused) {
                    interstitialAd.show((Activity) getContext(), "");
                    //高价值广告展示计数
                    HSCashCenterManager.getInstance().onInterstitialShown(true);
                    HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_SpinClick_Result_Show", "Ads");
                    HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_SpinClick_Result_Show", "Ads");
                }
            } else {
                //高价值广告展示计数
                HSCashCenterManager.getInstance().onInterstitialShown(false);
                if (noAdDialog != null) {
                    noAdDialog.setWheelLayout(null);
                }
                noAdDialog = new NoAdDialog();
                noAdDialog.setWheelLayout(this);
                DialogHelper.show((Activity) getContext(), noAdDialog);

                // Starts a fresh load so a later zero result can find an ad; its callback replaces
                // interstitialAd.
                interstitialLoader = new InterstitialAdLoader(AdUtils.getInterstitialAdPlacement());
                interstitialLoader.loadAd(1, new InterstitialAdLoader.InterstitialAdListener2() {
                    @Override
                    public void onAdFinished(app.interstitial.InterstitialAdLoader loader,
                            AdErrorCallback acbError) {
                        Log.d("AdUtils", null == acbError ? "loadInterstitialAd onAdFinished"
                                : "loadInterstitialAd acbError" + acbError.toString());
                    }

                    @Override
                    public void onAdReceived(app.interstitial.InterstitialAdLoader loader, List<InterstitialAdBase> list) {
                        Log.d("AdUtils", "loadInterstitialAd onAdReceived");
                        interstitialAd = list.size() > 0 ? list.get(0) : null;
                        adLoaded = true;
                    }
                });
            }
        } else {
            // Modes other than 0 leave the choice between an ad and the no-ad dialog to the
            // manager.
            if (noAdDialog != null) {
                noAdDialog.setWheelLayout(null);
            }
            noAdDialog = new NoAdDialog();
            noAdDialog.setWheelLayout(this);
            HSCashCenterManager.getInstance().showInterstitialAd(noAdDialog);
        }
    }

    @Override
    public void onExtraBonus(int rateStatus, int realExchangeRate, int realCoins) {
        updateCoins(realCoins, realExchangeRate);
        GetRewardDialog getRewardDialogExtra = GetRewardDialog.newInstance(realCoins, exchangeRate);
        getRewardDialogExtra.setListener(this);
        DialogHelper.show((Activity) getContext(), getRewardDialogExtra);

        HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_ExtraBonus_Get", String.valueOf(rateStatus));
    }

    @Override
    public void onDialogDismissed(DialogInterface dialog) {

        if (rewardNewDialog != null) {
            rewardNewDialog.setRewardTracker((RewardTracker) null);
            rewardNewDialog.setListener((BaseDialogFragment.DismissListener) null);
            rewardNewDialog = null;
        }

        // If the thread is interrupted during the sleep, for example by onDetachedFromWindow, the
        // InterruptedException is caught and both reloads are skipped.
        adReloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdUtils.getInstance().releaseAds();
                    Thread.sleep(500);
                    AdUtils.getInstance().earnCashLoadNativeAd(AdUtils.getNativeAdPlacement());
                    AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        adReloadThread.start();
        HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_Show");
        // animateCoins returns without doing anything while the loading or error state is showing.
        animateCoins();
    }

    /**
     * With showLoading true, loading proceeds only if the state helper agrees to show the loading
     * view; with false it always proceeds. process only appears in the debug log. getUserInfo runs
     * on a worker thread, and it then posts the network start back to the main looper.
     */
    public void loadUserInfo(boolean showLoading, int process) {
        ad.report.Logger.debug("加载数据@@@@@@！！！！！！！！！" + process);
        if (!showLoading || (showLoading && contentStateHelper.showLoading((ViewGroup) findViewById(R.id.loading_container)))) {

            Threads.post(new Runnable() {
                @Override
                public void run() {
                    Threads.execute(new Runnable() {
                        @Override
                        public void run() {
                            getUserInfo();
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows a reward of nextInt(1000) * 100 coins, a multiple of 100 from 0 to 99900; nextInt
     * returning 7 gives 700. The amount is added to earnedCoins but not to targetCoins. On close,
     * a pending autoSpin triggers one posted spin.
     */
    public void showRandomReward() {
        int amount = new Random().nextInt(1000) * 100;
        GetRewardDialog getRewardDialog = GetRewardDialog.newInstance(amount, exchangeRate);
        getRewardDialog.setListener(new GetRewardDialog.GetRewardCallback() {
            @Override
            public void onDismissed() {
                if (autoSpin) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            lotterySpinView.performClick();
                            autoSpin = false;
                        }
                    });
                }
            }
        });
        DialogHelper.show((Activity) getContext(), getRewardDialog);
        earnedCoins += amount;

    }

    @Override
    public void updateCoins(int remaining, int exchangeRate) {
        targetCoins = remaining;
        targetRate = remaining * 1.0f / exchangeRate;
        this.exchangeRate = exchangeRate;
    }

    /** A claimed treasure box: the balance the backend returned, at the current rate. */
    @Override
    public void trackClaim(int requiredTimes, int remainingCoins, int boxCoins) {
        updateCoins(remainingCoins, exchangeRate);
    }

    @Override
    public void onDialogCancelled(DialogInterface dialog) {

        if (rewardNewDialog != null) {
            rewardNewDialog.setRewardTracker((RewardTracker) null);
            rewardNewDialog.setListener((BaseDialogFragment.DismissListener) null);
            rewardNewDialog = null;
        }
        adReloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdUtils.getInstance().releaseAds();
                    Thread.sleep(500);
                    AdUtils.getInstance().earnCashLoadNativeAd(AdUtils.getNativeAdPlacement());
                    AdUtils.getInstance().earnCashLoadRewardedVideo((Activity) getContext(), AdUtils.getRewardAdPlacement());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        adReloadThread.start();
        HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_Show");
        animateCoins();
    }

    /**
     * Hides any loading or error view, then reloads with loading shown, tagged 5 in the debug log.
     */
    public void refresh() {
        hideLoadingState();
        loadUserInfo(true, 5);
    }

    public void hideLoadingState() {
        if (contentStateHelper != null) {
            contentStateHelper.hide();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (lotterySpinView.isSpinning()) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Does nothing while spinning. Otherwise it always calls iconClickListener, so
     * setIconClickListener must have been called before the wallet can be tapped.
     */
    public void openWallet() {
        if (lotterySpinView.isSpinning()) {
            return;
        }
        if (backToCashCenter) {
            CashCenterActivity.launchWithWheel(getContext(), false);
        }
        iconClickListener.onBackToCashCenter();
    }

    /**
     * Runs two 1200 ms animators from the displayed values to the targets: an int for coins and a
     * float for cash. Both are posted so they start together on the UI thread. Cash shows as "0"
     * at exactly zero and otherwise to three decimals, so 1.5 becomes "1.500".
     */
    public void animateCoins() {
        if (contentStateHelper.isShowing()) {
            return;
        }

        final ValueAnimator coinAnim = ValueAnimator.ofInt(displayedCoins, targetCoins);

        coinAnim.setDuration(1200);
        coinAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animValue = (int) animation.getAnimatedValue();
                tvCurrentCoin.setText(CoinFormatUtils.format(animValue));
                displayedCoins = animValue;
            }
        });
        coinAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Writes the exact formatted target at the end so the last frame always matches
                // targetCoins.
                tvCurrentCoin.setText("" + CoinFormatUtils.format(targetCoins));
            }
        });


        final ValueAnimator amountAnim = ValueAnimator.ofFloat(displayedRate, targetRate);
        amountAnim.setDuration(1200);
        amountAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animValue = (float) animation.getAnimatedValue();
                String str = animValue == 0 ? "0" : String.format("%.3f", animValue);
                SpannableString ss = new SpannableString(str);
                currentWithdrawalCash.setText(ss);
                displayedRate = animValue;
            }
        });
        amountAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A pending autoSpin fires only once user info has loaded, and it is cleared
                // before the spin is posted so it cannot repeat.
                if (userInfo != null && autoSpin) {
                    autoSpin = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            lotterySpinView.performClick();
                        }
                    });
                }
            }
        });

        post(new Runnable() {
            @Override
            public void run() {
                coinAnim.start();
                amountAnim.start();
            }
        });
    }

    /**
     * If a load has reported back since the last resume, that ad is released and discarded, with
     * release errors ignored. In mode 0 with no ad held, a new load starts, so each resume after a
     * finished load fetches a fresh interstitial.
     */
    public void onResume() {
        resumed = true;

        if (adLoaded) {
            adLoaded = false;
            if (interstitialAd != null) {
                try {
                    interstitialAd.release();
                } catch (Exception ignore) {
                }
                interstitialAd = null;
            }
        }

        if (!adLoaded && HSCashCenterManager.getInstance().getDisplayMode() == 0 && interstitialAd == null) {
            interstitialLoader = new InterstitialAdLoader(AdUtils.getInterstitialAdPlacement());
            interstitialLoader.loadAd(1, new InterstitialAdLoader.InterstitialAdListener2() {
                @Override
                public void onAdFinished(app.interstitial.InterstitialAdLoader loader,
                        AdErrorCallback acbError) {
                    Log.d("AdUtils", null == acbError ? "loadInterstitialAd onAdFinished"
                            : "loadInterstitialAd acbError" + acbError.toString());
                }

                @Override
                public void onAdReceived(app.interstitial.InterstitialAdLoader loader, List<InterstitialAdBase> list) {
                    Log.d("AdUtils", "loadInterstitialAd onAdReceived");
                    interstitialAd = list.size() > 0 ? list.get(0) : null;
                    adLoaded = true;
                }
            });
        }
    }

    public LotterySpinView getLotterySpinView() {
        return lotterySpinView;
    }

    /**
     * Builds the GET request, wires its callbacks, then posts the swap and start to the main
     * looper. It is called off the main thread by loadUserInfo. On code 200 it stores the result,
     * pushes the balance and remaining spins to the screen and may open the first-reward screen;
     * anything else shows the error state with retry.
     */
    public void getUserInfo() {
        final HttpConnection request = new HttpConnection(
                CashCenterUrls.of("https://cashcenter.example/earncash_center/user/info/get"), HttpRequest.Method.GET);
        String imei = AppInfoUtils.getIMEI(getContext());
        String imeiType = AppInfoUtils.getIMEI_type();
        String packageName = AppInfoUtils.getPackageName(getContext());

        try {

            // Each parameter is added only when it is non-null and non-empty, so a missing value
            // is omitted rather than sent blank.
            if (imei != null && !imei.equals("")) {
                request.addParam("IMEI", imei);
            }

            if (imeiType != null && !imeiType.equals("")) {
                request.addParam("IMEI_type", imeiType);
            }

            if (packageName != null && !packageName.equals("")) {
                request.addParam("bundle_id", packageName);
            }

            if (HSCashCenterManager.getInstance().getAbTestConfigFlag() != null && !HSCashCenterManager.getInstance().getAbTestConfigFlag().equals("")) {
                request.addParam("config_id", HSCashCenterManager.getInstance().getAbTestConfigFlag());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection request) {
                try {

                    // Clears tracking only when this reply belongs to the request still tracked,
                    // so a reply from a replaced request leaves the newer one in place.
                    if (userInfoRequest == request) {
                        userInfoRequest = null;
                    }

                    try {
                        contentStateHelper.hide();
                    } catch (Exception ignore) {
                    }

                    Gson gson = new Gson();
                    final UserInfoResult result = gson.fromJson(request.getBodyString(), UserInfoResult.class);

                    // A null body, a missing meta or any code other than 200 shows the error view,
                    // whose retry calls loadUserInfo(true, 0).
                    if (result != null && result.getMeta() != null && result.getMeta().getCode() == 200) {

                        if (result.getMeta() != null && result.getMeta().getCode() == 200) {
                            userInfo = result;
                            // Stores the result with the manager and sets remoteInitFlag before
                            // the screen is updated.
                            HSCashCenterManager.getInstance().setUserInfoResult(userInfo);

                            HSCashCenterManager.getInstance().remoteInitFlag = true;

                            UserInfoResult.DataBean data = userInfo.getData();
                            int remaining, exchangeRate, times;
                            remaining = data.getRemaining_coins();
                            exchangeRate = data.getExchange_rate();
                            times = data.getRemaining_play_times();
                            ad.report.Logger.debug("设置process400");
                            // updateCoins sets the targets and animateCoins moves the display; the
                            // order matters because the animation reads the targets when it is
                            // built.
                            updateCoins(remaining, exchangeRate);
                            animateCoins();
                            lotterySpinView.bindSpinButton();
                            lotterySpinView.updateRemainingTimes(times);

                            // Negative counts are shown as 0, so -1 displays 0, while the spin
                            // view still receives the raw value.
                            if (times < 0) {
                                tvLastTimes.setText("剩余次数：" + 0);
                            } else {
                                tvLastTimes.setText("剩余次数：" + times);
                            }


                            if (userInfo.getData() != null) {
                                // When the first reward has not been accepted, firstRewardShowing
                                // is set and the first-reward screen may launch. The flag is
                                // cleared when the first-reward dialog closes in onReceive.
                                if (!userInfo.getData().isFirst_reward_accepted()) {
                                    //这里弹出第一次奖励提醒Activity
                                    firstRewardShowing = true;
                                    FirstRewardActivity.launchIfAutoFlag(getContext(), (int) userInfo.getData().getFirst_reward_coins(),
                                            userInfo.getData().getExchange_rate(), 0, 2);
                                }
                            }
                        }
                    } else {
                        contentStateHelper.showError((ViewGroup) findViewById(R.id.loading_container));
                    }

                } catch (Exception e) {
                    if (userInfoRequest == request) {
                        userInfoRequest = null;
                    }
                    contentStateHelper.hide();
                    contentStateHelper.showError((ViewGroup) findViewById(R.id.loading_container));
                }
            }
            @Override
            public void onConnectionFailed(HttpConnection request, HttpError networkError) {
                if (userInfoRequest == request) {
                    userInfoRequest = null;
                }
                contentStateHelper.hide();
                contentStateHelper.showError((ViewGroup) findViewById(R.id.loading_container));
            }
        });

        // Runs on the main looper, so the swap of userInfoRequest and the destroyed check happen
        // on the same thread as the callbacks and as onDetachedFromWindow.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // After detach, the built request is dropped without ever starting.
                if (destroyed) {
                    return;
                }
                // The previous request is passed to cancel() and then replaced. Its callbacks compare against
                // userInfoRequest, so a stale reply leaves the newer one tracked.
                if (userInfoRequest != null) {
                    userInfoRequest.cancel();
                }
                userInfoRequest = request;
                request.startAsync(new Handler(Looper.getMainLooper()));
            }
        });

    }


    public boolean isSpinning() {
        return lotterySpinView.isSpinning();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        announcementView.startAutoScroll();
        destroyed = false;
        if (getContext() instanceof LotteryWheelActivity) {
            DialogHelper.hideSystemUi((Activity) getContext());
            ((Activity) getContext()).findViewById(android.R.id.content)
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adReloadThread != null) {
            adReloadThread.interrupt();
            adReloadThread = null;
        }
        announcementView.stopAutoScroll();
        if (userInfoRequest != null) {
            userInfoRequest.cancel();
            userInfoRequest = null;
        }
        destroyed = true;
        HSCashCenterManager.getInstance().logEvent("CashCenter_CashWheel_Statistics", getCoinsEarnStr());
        NotificationCenter.removeObserver(this);

        // Groups spins in tens. For 25 spins the bucket is (25-1)/10 = 2 and the label is "2" +
        // "1" + "-" + "30" = "21-30". For 11 to 20 spins the label is "11-20"; for 0 to 10 spins
        // it is "00-10".
        int spinCount = this.spinCount == 0 ? 0 : (this.spinCount - 1) / 10;
        HSCashCenterManager.getInstance().logEvent("CashWheel_BigWheel_PlayTimes_Statistics", spinCount + "" + (this.spinCount > 10 ? 1 : 0) + "-" + (spinCount + 1) * 10, true);

        AdUtils.getInstance().releaseAds();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("LotteryWheelLayout", "onFinishInflate");

        bottomWind = (ImageView) findViewById(R.id.iv_bottom_wind);
        cl_container = (ConstraintLayout) findViewById(R.id.cl_container);
        wheelSpace = findViewById(R.id.sp_wheel_space);

        announcementView = (AnnouncementView) findViewById(R.id.announcement_view);
        flToWallet = (ViewGroup) findViewById(R.id.fl_to_wallet);
        lotterySpinView = (LotterySpinView) findViewById(R.id.lottery_spin_view);
        // From here on, the spin view reports results through onSpinResult and the other
        // RewardTracker methods of this layout.
        lotterySpinView.setCallback(this);
        lotterySpinView.bindSpinButton();

        currentWithdrawalCash = (TextView) findViewById(R.id.current_withdrawal_cash);

        // The cash figure uses a font loaded from the app assets on every inflate.
        Typeface anotherTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/TG-TYPE-Regular.ttf");
        currentWithdrawalCash.setTypeface(anotherTypeface);
        tvCurrentCoin = (TextView) findViewById(R.id.tv_current_coin);
        currentWithdrawalCash = (TextView) findViewById(R.id.current_withdrawal_cash);
        tvLastTimes = (TextView) findViewById(R.id.tv_last_times);
        // The spin view receives the remaining-spins label so it can update that label itself.
        lotterySpinView.setTimesView(tvLastTimes);

        initViewsExtra();

        flToWallet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_MyWallet_Click");
                HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_MyWallet_Click");
                openWallet();
            }
        });

        iv_left_corner_icon = (ImageView) findViewById(R.id.iv_left_corner_icon);
        cash_center_left_corner_text = (TextView) findViewById(R.id.cash_center_left_corner_text);
        cash_center_ic_right_corner = (ImageView) findViewById(R.id.cash_center_ic_right_corner);
        // Ignored while spinning; otherwise calls the icon listener, which must already be set.
        cash_center_ic_right_corner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lotterySpinView.isSpinning()) {
                    return;
                }
                iconClickListener.onRightClick();
            }
        });
        // Opens the withdrawal instruction screen and logs two events.
        findViewById(R.id.withdraw_wrapper).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.superappscommon.util.NavigationUtils.startActivitySafely(getContext(), new Intent(getContext(), InstructionActivity.class));
                HSCashCenterManager.getInstance().logEvent("CashCenter_Withdraw_InstructionPage_Show", true);
                HSCashCenterManager.getInstance().logEvent("CashWheel_Withdraw_Click");
            }
        });
        HSCashCenterManager.getInstance().onWheelShow();
        applyTitleStyle();
        loadUserInfo(true, 1);

    }

    @Override
    public void onReceive(String s, NotificationBundle hsBundle) {
        switch (s) {
            case "EVENT_ON_REWARD_GOT":
                Log.d("LotteryWheelLayout", "EVENT_ON_REWARD_GOT isShow=" + isShown());
                loadUserInfo(false, 3);
                Threads.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo == null) {
                            return;
                        }
                        if (userInfo.getMeta() == null) {
                            return;
                        }
                        if (userInfo.getMeta().getCode() != 200) {
                            return;
                        }
                        if (userInfo.getData() == null) {
                            return;
                        }
                        GetRewardDialog getRewardDialog = GetRewardDialog.newInstance((int) userInfo.getData().getFirst_reward_coins(), userInfo.getData().getExchange_rate());
                        DialogHelper.show((Activity) getContext(), getRewardDialog);
                        // The close listener is set after the dialog is shown. Closing it spins
                        // once and clears firstRewardShowing and autoSpin.
                        getRewardDialog.setListener(new GetRewardDialog.GetRewardCallback() {
                            @Override
                            public void onDismissed() {
                                Log.d("LotteryWheelLayout", "onFirstReward onDismiss");
                                lotterySpinView.performClick();
                                firstRewardShowing = false;
                                autoSpin = false;
                            }
                        });
                    }
                }, 200);
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

        if (visibility == VISIBLE) {
            HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_Show", true);
            Log.i("onVisibilityChanged", "onVisibilityChanged: " + getVisibility());
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;


        if (hasWindowFocus) {

            // Place the wheel midway between the spacer and the bottom decoration, but never above the spacer
            if ((wheelSpace.getY() + bottomWind.getY() + bottomWind.getHeight() * 0.31034482f) / 2 - lotterySpinView.getHeight() / 2 < wheelSpace.getY()) {
                lotterySpinView.setY(wheelSpace.getY() + findViewById(R.id.ll_text_container).getHeight() / 2);
                Log.i("Lottery大转盘", "最终高度1是:" + (wheelSpace.getY() + findViewById(R.id.ll_text_container).getHeight() / 2));

            } else {
                lotterySpinView.setY((wheelSpace.getY() + bottomWind.getY() + bottomWind.getHeight() * 0.31034482f) / 2 - lotterySpinView.getWidth() / 2);
                Log.i("Lottery大转盘", "最终高度2是:" + ((wheelSpace.getY() + bottomWind.getY() + bottomWind.getHeight() * 0.31034482f) / 2 - lotterySpinView.getWidth() / 2));

            }

            Log.i("Lottery大转盘", "onWindowFocusChanged: bottomWind的高度是:" + bottomWind.getHeight());

            Log.i("Lottery大转盘", "onWindowFocusChanged: lottery的坐标是" + lotterySpinView.getY() + ",spWheelSpace.getY:" + wheelSpace.getY() + ",ivBottomWind.getY():" + bottomWind.getY() + ",ivBottomWind.getY():" + bottomWind.getY() + ",lotterySpinView.getHeight():" + lotterySpinView.getHeight());
            Log.i("Lottery大转盘", "onWindowFocusChanged: bottomWind的y是:" + bottomWind.getHeight());
            Log.i("Lottery大转盘", "onWindowFocusChanged: bottomWind调整后的y是:" + (bottomWind.getY() + bottomWind.getHeight() * 0.31034482f));
            Log.i("Lottery大转盘", "转盘圆心是:" + (lotterySpinView.getHeight() / 2 + lotterySpinView.getY()));
            Log.i("Lottery大转盘", "预置圆心是:" + (wheelSpace.getY() + (bottomWind.getY() + bottomWind.getHeight() * 0.31034482f)) / 2);
            Log.i("Lottery大转盘", "大转盘的宽是:" + lotterySpinView.getWidth());
            Log.i("Lottery大转盘", "大转盘的宽是:" + lotterySpinView.getWidth());

        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            Log.d("LotteryWheelLayout", "onWindowVisibilityChanged VISIBLE");
            NotificationCenter.addObserver("EVENT_ON_REWARD_GOT", this);

        } else if (visibility == INVISIBLE || visibility == GONE) {
            Log.d("LotteryWheelLayout", "onWindowVisibilityChanged INVISIBLE");
            NotificationCenter.removeObserver("EVENT_ON_REWARD_GOT", this);
        }
    }

    /**
     * Only takes effect at one of the three points that clear autoSpin.
     */
    public void setAutoSpin(boolean autoSpin) {
        this.autoSpin = autoSpin;
    }

    public void setBackToCashCenterPage(boolean backToCashCenter) {
        this.backToCashCenter = backToCashCenter;
    }


    public void setIconClickListener(IconClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    public void setLeftCornerIconDrawable(Drawable drawable) {
        iv_left_corner_icon.setImageDrawable(drawable);
        iv_left_corner_icon.setVisibility(VISIBLE);
    }

    public void setLeftCornerIconResource(@DrawableRes int drawableRes) {
        iv_left_corner_icon.setImageResource(drawableRes);
        iv_left_corner_icon.setVisibility(VISIBLE);
    }

    /**
     * Adds top padding equal to the status-bar height when true; false leaves the current padding
     * unchanged.
     */
    public void setPaddingOpen(boolean flag) {
        if (flag) {
            setPadding(0, com.superappscommon.util.DisplayUtils.getStatusBarHeight(HSApplication.getContext()), 0, 0);
        }
    }

    public void setRightCornerIconDrawable(Drawable drawable) {
        cash_center_ic_right_corner.setImageDrawable(drawable);
        cash_center_ic_right_corner.setVisibility(VISIBLE);
    }

    public void setRightCornerIconResource(@DrawableRes int drawableRes) {
        cash_center_ic_right_corner.setImageResource(drawableRes);
        cash_center_ic_right_corner.setVisibility(VISIBLE);
    }


    /**
     * Receives the spin count from onSpinResult and only writes a debug log.
     */
    public void setSpinProgress(int count) {
        ad.report.Logger.debug("设置563");

    }

    /**
     * Setting the text also makes the left-corner label visible.
     */
    public void setTvLeftCornerTextRes(@StringRes int stringRes) {
        cash_center_left_corner_text.setText(stringRes);
        cash_center_left_corner_text.setVisibility(VISIBLE);
    }

    public void setTvLeftCornerTextString(String string) {
        cash_center_left_corner_text.setText(string);
        cash_center_left_corner_text.setVisibility(VISIBLE);
    }

}
