/*
 * A spin-the-wheel view. A click checks the remaining count and the network, then plays a press
 * animation and `startSpin`, which runs a wind-up animation and an async GET request side by side.
 * The wind-up hands off to a constant-speed rotation that repeats until a response callback fills
 * `spinResult`. A settle animation then turns the wheel onto the result slot, and a Lottie
 * animation ends the spin and passes the reward to the `RewardTracker`. The static `spinning`
 * flag, `spinResult` (null while pending) and `spinRequest` link these steps. While attached, an
 * idle drive animator is replayed on a 3240 ms timer.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.CashCenterUrls;
import com.bravoria.cashcenter.model.SpinResult;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;
import ad.report.Logger;
import com.superappscommon.util.DisplayUtils;
import com.superappscommon.util.Networks;
import com.superapps.util.Preferences;
import com.superappscommon.util.Toasts;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class LotterySpinView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "LotterySpinView";
    private Handler uiHandler = new Handler();
    /**
     * Holds the self-rescheduling drive-animation runnable. It is cleared on each resume, on a
     * press and on detach, so at most one chain of reposts is pending.
     */
    private Handler delayHandler = new Handler();
    private ViewGroup wheelContainer;
    private View pointer;
    private ImageView blueImage;
    private ImageView blurredBlueImage;
    private View blurredImage;
    private ImageView firstLight, secondLight;
    private LinearInterpolator linearInterpolator = new LinearInterpolator();
    private Interpolator easeInInterpolator;
    private Interpolator easeInOutInterpolator;
    private Interpolator standardInterpolator;
    private final Interpolator easeOutInterpolator;
    private final Interpolator accelerateInterpolator;
    private ViewGroup spinButtonContainer;
    private TextView remainingTimesText;
    private FrameLayout fmContainer;
    private FrameLayout granuleContainer;
    private ImageView guideHand;
    private boolean showHandGuide;
    /**
     * `startAnimator`, `rotateAnimator` and `settleAnimator` form the spin chain, each started
     * from the previous one's end callback. `pressAnimator` is built once and reused.
     * `driveAnimator` is inflated again on every attach.
     */
    private AnimatorSet pressAnimator, startAnimator, rotateAnimator, settleAnimator, clickAnimator, idleAnimator, driveAnimator;
    /**
     * Gates `resumeDriveAnimation`, so the 3240 ms drive loop stops rescheduling once the view is
     * detached.
     */
    private boolean attached;
    private BladeFlashImage spinButton;
    /**
     * Once true, `onSpinEnd` reports no further results to the callback.
     */
    private boolean maxReached = false;
    private LottieAnimationView endAnimView;
    /**
     * Null means the server has not answered yet, and the rotate loop keeps turning. It is reset
     * to null after each settle and on an interrupted detach.
     */
    private SpinResult spinResult;
    /**
     * Baseline for the elapsed time logged when a request fails.
     */
    private long spinStartTime;
    private TextView timesView;
    private RewardTracker callback;
    /**
     * The latest in-flight request. Callbacks compare against it so that an older request
     * finishing late does not clear a newer one.
     */
    private HttpConnection spinRequest;
    private int maxPlayTimes;
    /**
     * Static, so the value is shared by every instance of this view. It is set when a spin starts
     * and cleared after the end animation, on settle cancel, or when a detach cuts a spin short.
     */
    public static boolean spinning;
    /**
     * Starts at 0 and is only changed by `updateRemainingTimes`, so `onClick` refuses spins until
     * a server count has arrived.
     */
    private int remainingTimes;
    /**
     * Kept in a field so the delayed runnable inside the listener can remove this same listener
     * from the Lottie view.
     */
    private AnimatorListenerAdapter endAnimListener;
    /**
     * A non-null placeholder stored on failure. It ends the rotate loop waiting on `spinResult`
     * and lets the settle step run without a server answer.
     */
    private static final SpinResult EMPTY_RESULT = new SpinResult();

    /**
     * `spinButton` is assigned in `onFinishInflate`, so this must run after inflation. Until it
     * runs, taps on the button do not reach `onClick`.
     */
    void bindSpinButton() {
        spinButton.setOnClickListener(this);
    }

    /**
     * A `playCount` of -1 is the settle step's marker for an unusable result, and nothing is
     * reported for it. A `maxPlayTimes` below 100 is raised to 100 before the comparison. For
     * example, a server max of 50 with `playCount` 60 compares 60 against 100, so `maxReached`
     * stays false and the coins are still reported.
     */
    private void onSpinEnd(int addCoins, int playCount) {
        Log.i("一次", "onSpinEnd");
        if (playCount == -1) {
            return;
        }

        if (!maxReached) {
            if (maxPlayTimes < 100) {
                maxPlayTimes = 100;
            }
            if (playCount >= maxPlayTimes) {
                maxReached = true;
                callback.onSpinResult(addCoins, playCount);
            } else {
                maxReached = false;
                callback.onSpinResult(addCoins, playCount);
            }
        }
    }

    /**
     * With `isCost` true (from a click), this notifies the manager and starts the wind-up
     * animation. With false (the retry after code 407), it only sends a new request while the
     * wheel keeps rotating. Each query parameter is added only when its value is non-null and
     * non-empty.
     */
    private void startSpin(boolean isCost) {
        if (isCost) {
            HSCashCenterManager.getInstance().onSpinClicked();
            playSpinStartAnimation();
        }
        String IMEI = AppInfoUtils.getIMEI(getContext());
        String IMEItyNum = AppInfoUtils.getIMEI_type();
        String bundle_id = AppInfoUtils.getPackageName(getContext());
        HttpConnection spinRequest = new HttpConnection(CashCenterUrls.of("https://api.cashcenter.example/earncash_center/reward/play"), HttpRequest.Method.GET);

        // An exception while collecting parameters is only printed, and the request is still sent
        // with whatever parameters were already added.
        try {
            if (IMEI != null && !IMEI.equals("")) {
                spinRequest.addParam("IMEI", IMEI);
            }
            if (IMEItyNum != null && !IMEItyNum.equals("")) {
                spinRequest.addParam("IMEI_type", IMEItyNum);
            }
            if (bundle_id != null && !bundle_id.equals("")) {
                spinRequest.addParam("bundle_id", bundle_id);
            }

            if (HSCashCenterManager.getInstance().getAbTestConfigFlag() != null && !HSCashCenterManager.getInstance().getAbTestConfigFlag().equals("")) {
                spinRequest.addParam("config_id", HSCashCenterManager.getInstance().getAbTestConfigFlag());
            }

            Logger.debug("bundle_id:", bundle_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks clear the `spinRequest` field only if it still points at this request.
        // Either way they leave `spinResult` non-null or start a retry, which releases the rotate
        // loop.
        spinRequest.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection request) {
                try {
                    if (LotterySpinView.this.spinRequest == request) {
                        LotterySpinView.this.spinRequest = null;
                    }
                    // A null parse result, for example from an empty body, becomes `EMPTY_RESULT`.
                    // The wheel then settles and reports nothing.
                    SpinResult result = new Gson().fromJson(request.getBodyString(), SpinResult.class);
                    if (result == null) {
                        spinResult = EMPTY_RESULT;
                        return;
                    }

                    // On code 200, the raw remaining count goes to `updateRemainingTimes`, so a
                    // negative count still blocks clicks even though the external label shows 0.
                    // The coin balance and exchange rate are forwarded to the callback.
                    if (result.getMeta() != null && result.getMeta().getCode() == 200) {
                        SpinResult.DataBean dataBean = result.getData();
                        updateRemainingTimes(dataBean.getRemaining_play_times());
                        if (dataBean.getRemaining_play_times() < 0) {
                            timesView.setText("剩余次数：0");
                        } else {
                            timesView.setText("剩余次数：" + dataBean.getRemaining_play_times());
                        }

                        callback.updateCoins(dataBean.getRemaining_coins(), dataBean.getExchange_rate());
                    } else if (result.getMeta().getCode() == 407) {
                        startSpin(false);
                        return;
                    }
                    // A result with any other code is stored as-is. The settle step then decides
                    // by whether `getData()` is null.
                    spinResult = result;
                } catch (Exception e) {
                    if (LotterySpinView.this.spinRequest == request) {
                        LotterySpinView.this.spinRequest = null;
                    }
                    spinResult = EMPTY_RESULT;
                    // Sorts the elapsed milliseconds against the boundaries 2000 to 15000. For
                    // example, a failure after 6000 ms falls between 5000 and 7000.
                    com.superappscommon.util.RangeLabeler timeBuckets = new com.superappscommon.util.RangeLabeler(2000, 5000, 7000, 8000, 10000, 15000);
                    HSCashCenterManager.getInstance().logEvent("CashWheel_SpinRequest_Failed_Time", timeBuckets.labelOf((int) (System.currentTimeMillis() - spinStartTime)));
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection request, HttpError hsError) {
                HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_SpinClick_Result_Show", "NetWorkError");
                if (LotterySpinView.this.spinRequest == request) {
                    LotterySpinView.this.spinRequest = null;
                }
                spinResult = EMPTY_RESULT;
                com.superappscommon.util.RangeLabeler timeBuckets = new com.superappscommon.util.RangeLabeler(2000, 5000, 7000, 8000, 10000, 15000);
                HSCashCenterManager.getInstance().logEvent("CashWheel_SpinRequest_Failed_Time", timeBuckets.labelOf((int) (System.currentTimeMillis() - spinStartTime)));
            }
        });
        // 7 s to connect and 10 s to read. The timeouts must be set before `startAsync`.
        spinRequest.setConnectTimeout(7000);
        spinRequest.setReadTimeout(10000);
        // Callbacks are delivered through a main-looper `Handler`, because they touch views and
        // animation state.
        spinRequest.startAsync(new Handler(Looper.getMainLooper()));

        spinStartTime = System.currentTimeMillis();
        // The field only ever tracks the latest request. Any earlier one still held here is passed
        // to cancel() before being replaced.
        if (LotterySpinView.this.spinRequest != null) {
            LotterySpinView.this.spinRequest.cancel();
        }
        LotterySpinView.this.spinRequest = spinRequest;
        // Set again here so that the retry path, which skips `playSpinStartAnimation`, also marks
        // the spin as running.
        spinning = true;
    }

    /**
     * Only the interpolators are built here. The child views are looked up later, in
     * `onFinishInflate`. Each interpolator is a cubic curve given by two control points (x1, y1,
     * x2, y2).
     */
    public LotterySpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float factor = 0.4f;
        easeInInterpolator = PathInterpolatorCompat.create(0.55f, 0.055f, 0.675f, 0.19f);
        easeInOutInterpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.355f, 1.0f);
        // `factor` is the first control point's x. This curve drives the press shrink and restore.
        standardInterpolator = PathInterpolatorCompat.create(factor, 0, 0.2f, 1.0f);
        easeOutInterpolator = PathInterpolatorCompat.create(0f, 0f, 0.7f, 1.0f);
        accelerateInterpolator = PathInterpolatorCompat.create(0.3f, 0f, 1.0f, 1.0f);
    }

    /**
     * Shows the Lottie view at full alpha and plays it. The end and cancel callbacks do the same
     * thing, so a cancelled animation still finishes the spin's bookkeeping.
     */
    private void showSpinEndAnimation(final int addCoins, final int playCount) {
        Log.i("showSpinEndAnim", "一次show");
        endAnimView.setVisibility(View.VISIBLE);
        endAnimView.setAlpha(1.0f);
        endAnimListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The 200 ms fade matches the 200 ms delay below. `spinning` is cleared and the
                // drive loop restarts only after the fade.
                endAnimView.animate().alpha(0f).setDuration(200);
                onSpinEnd(addCoins, playCount);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing `spinning` here is what re-enables clicks after a spin.
                        spinning = false;
                        resumeDriveAnimation();
                        endAnimView.removeAnimatorListener(endAnimListener);
                        HSCashCenterManager.getInstance().onSpinStop();
                    }
                }, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                endAnimView.animate().alpha(0f).setDuration(200);
                onSpinEnd(addCoins, playCount);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinning = false;
                        resumeDriveAnimation();
                        endAnimView.removeAnimatorListener(endAnimListener);
                        HSCashCenterManager.getInstance().onSpinStop();
                    }
                }, 200);
            }
        };
        endAnimView.addAnimatorListener(endAnimListener);
        endAnimView.playAnimation();
    }

    boolean isSpinning() {
        return spinning;
    }

    /**
     * Only acts while attached. It drops any pending repost, starts one drive run, and schedules
     * itself again 3240 ms later, which keeps the idle animation repeating.
     */
    public void resumeDriveAnimation() {
        if (attached) {
            delayHandler.removeCallbacksAndMessages(null);
            postDriveAnimation();
            long delay = 3240L;
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumeDriveAnimation();
                }
            }, delay);
        }
    }

    /**
     * Posted so the work runs after the current layout pass. The guide hand shows only while
     * `showHandGuide` is still true, meaning the first spin has not happened yet.
     */
    void postDriveAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                if (LotterySpinView.this.showHandGuide) {
                    TextView textView = (TextView) findViewById(R.id.remaining_times);
                    int left = textView.getLeft();
                    int left1 = ((ViewGroup) textView.getParent()).getLeft();
                    int top = textView.getTop();
                    int top1 = ((ViewGroup) textView.getParent()).getTop();
                    int width = textView.getWidth();
                    int height = textView.getHeight();
                    guideHand.setVisibility(VISIBLE);
                } else {
                    guideHand.setVisibility(GONE);
                }
                driveAnimator.start();
            }
        });
    }

    /**
     * The count is both the quantity that picks the plural form and the value formatted into it.
     * It is also what `onClick` checks.
     */
    void updateRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
        String str = "剩余" + getContext().getResources().getQuantityString(R.plurals.cash_center_play_times, remainingTimes, remainingTimes);
        remainingTimesText.setText(str);
    }

    /**
     * Starts a spin. The first spin hides the guide hand and saves a preference, and
     * `onFinishInflate` reads that preference so the hand stays hidden after later inflations.
     */
    void playSpinStartAnimation() {
        if (guideHand.getVisibility() == VISIBLE) {
            guideHand.setVisibility(GONE);
            showHandGuide = false;
            Preferences.get("com.cashcenter.prefs").putBoolean("show_cash_hand_animation", true);
        }

        spinning = true;

        // Cancelling a still-playing end animation fires its cancel callback, which reports the
        // earlier spin.
        if (endAnimView.isAnimating()) {
            endAnimView.cancelAnimation();
            endAnimView.setVisibility(GONE);
        }

        if (clickAnimator != null) {
            clickAnimator.removeAllListeners();
            clickAnimator.cancel();
        }

        // The listeners are removed during the cancel so the replay listener cannot react to it,
        // then restored for later drive runs. The flash alpha is zeroed because the drive run may
        // be stopped mid-flash.
        if (driveAnimator != null) {
            ArrayList<Animator.AnimatorListener> driveListeners = driveAnimator.getListeners() == null
                    ? null : new ArrayList<>(driveAnimator.getListeners());
            driveAnimator.removeAllListeners();
            spinButton.setFlashLightAlpha(0);
            driveAnimator.cancel();
            if (driveListeners != null) {
                for (Animator.AnimatorListener listener : driveListeners) {
                    driveAnimator.addListener(listener);
                }
            }
        }

        if (idleAnimator != null) {
            idleAnimator.removeAllListeners();
            idleAnimator.cancel();
        } else {
            firstLight.animate().alpha(0.8f).setDuration(300L).start();
            secondLight.animate().alpha(0.2f).setDuration(300L).start();
        }

        // A 1040 ms wind-up. The wheel and the first light turn 540 degrees, the blurred blue
        // layer 0 to 540, and the blue layer 0 to 54, all easing in. The blur fades in after 240
        // ms, the granules reach 0.7 alpha after 480 ms, and the pointer grows to 1.3.
        startAnimator = new AnimatorSet();
        ObjectAnimator blurFadeIn = ObjectAnimator.ofFloat(blurredImage, "alpha", 1f);
        blurFadeIn.setDuration(520L).setStartDelay(240L);
        ObjectAnimator granuleFadeIn = ObjectAnimator.ofFloat(granuleContainer, "alpha", 0.7f);
        granuleFadeIn.setDuration(560L).setStartDelay(480L);

        ObjectAnimator pointerScaleX = ObjectAnimator.ofFloat(pointer, "scaleX", 1.3f);
        pointerScaleX.setDuration(320L);
        ObjectAnimator pointerScaleY = ObjectAnimator.ofFloat(pointer, "scaleY", 1.3f);
        pointerScaleY.setDuration(320L);

        // The target is relative to the current rotation, so the wheel angle keeps growing across
        // spins. The settle step works modulo 45-degree slots.
        ObjectAnimator wheelRotation = ObjectAnimator.ofFloat(wheelContainer, "rotation", wheelContainer.getRotation() + 540);
        wheelRotation.setDuration(1040L).setInterpolator(easeInInterpolator);

        ObjectAnimator blurredBlueRotation = ObjectAnimator.ofFloat(blurredBlueImage, "rotation", 0, 540);
        blurredBlueRotation.setDuration(1040L).setInterpolator(easeInInterpolator);

        ObjectAnimator blueRotation = ObjectAnimator.ofFloat(blueImage, "rotation", 0, 54);
        blueRotation.setDuration(1040L).setInterpolator(easeInInterpolator);

        ObjectAnimator lightRotation = ObjectAnimator.ofFloat(firstLight, "rotation", firstLight.getRotation() + 540);
        lightRotation.setDuration(1040L).setInterpolator(easeInInterpolator);


        startAnimator.playTogether(blurFadeIn, granuleFadeIn, pointerScaleX, pointerScaleY, wheelRotation, blurredBlueRotation, blueRotation, lightRotation);
        // The wind-up always hands off to the constant-speed loop, whether or not the server has
        // answered.
        startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playRotateAnimation();
            }
        });
        startAnimator.start();
    }

    /**
     * Setting `attached` to false first stops the drive loop from rescheduling. Each animator has
     * its listeners removed before it is cancelled, so no chained step fires during teardown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (pressAnimator != null) {
            pressAnimator.removeAllListeners();
            pressAnimator.cancel();
        }

        // Computed before the cancels, because a cancelled set no longer counts as started. If a
        // spin was cut short, its state is reset here by hand, since its own callbacks are gone.
        boolean spinCut = (startAnimator != null && startAnimator.isStarted())
                || (rotateAnimator != null && rotateAnimator.isStarted())
                || (settleAnimator != null && settleAnimator.isStarted());
        if (startAnimator != null) {
            startAnimator.removeAllListeners();
            startAnimator.cancel();
        }

        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }

        if (settleAnimator != null) {
            settleAnimator.removeAllListeners();
            settleAnimator.cancel();
        }

        if (spinCut) {
            spinning = false;
            spinResult = null;
            HSCashCenterManager.getInstance().onSpinStop();
        }

        if (clickAnimator != null) {
            clickAnimator.removeAllListeners();
            clickAnimator.cancel();
        }

        if (idleAnimator != null) {
            idleAnimator.removeAllListeners();
            idleAnimator.cancel();
        }

        if (spinRequest != null) {
            spinRequest.cancel();
            spinRequest = null;
        }

        delayHandler.removeCallbacksAndMessages(null);
        // Assumes `onAttachedToWindow` ran first, because that is where `driveAnimator` is
        // created.
        driveAnimator.removeAllListeners();
        driveAnimator.cancel();
        clearAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        driveAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.cash_wheel_drive_spin);
        driveAnimator.setTarget(this);
        // The end callback restarts the set only while `counter` is below 1, then increments it.
        // Because `onAnimationStart` resets `counter`, the number of replays depends on when the
        // restart's start callback runs relative to that increment.
        driveAnimator.addListener(new AnimatorListenerAdapter() {
            int counter = 0;
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (counter < 1) {
                    driveAnimator.start();
                    counter++;
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                counter = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        driveAnimator.setInterpolator(linearInterpolator);

        attached = true;
        // Starts the first drive run and the 3240 ms repeat.
        resumeDriveAnimation();
    }

    /**
     * One 1000 ms constant-speed lap set. The wheel turns 990 degrees (720 + 270), the blue layers
     * turn 60, and the light turns 990 over 1040 ms. A new set is built for each lap, so the
     * `rotateAnimator` field always holds the current lap.
     */
    private void playRotateAnimation() {
        rotateAnimator = new AnimatorSet();
        ObjectAnimator wheelRotation = ObjectAnimator.ofFloat(wheelContainer, "rotation", wheelContainer.getRotation() + 720 + 270);
        wheelRotation.setDuration(1000L)
                .setInterpolator(linearInterpolator);
        ObjectAnimator blurredBlueRotation = ObjectAnimator.ofFloat(blurredBlueImage, "rotation", blurredBlueImage.getRotation() + 60);
        blurredBlueRotation.setDuration(1000L)
                .setInterpolator(linearInterpolator);
        ObjectAnimator blueRotation = ObjectAnimator.ofFloat(blueImage, "rotation", blueImage.getRotation() + 60);
        blueRotation.setDuration(1000L)
                .setInterpolator(linearInterpolator);
        ObjectAnimator lightRotation = ObjectAnimator.ofFloat(firstLight, "rotation", firstLight.getRotation() + 720 + 270);
        lightRotation.setDuration(1040L)
                .setInterpolator(linearInterpolator);
        rotateAnimator.playTogether(wheelRotation, blurredBlueRotation, blueRotation, lightRotation);

        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // keep spinning until the server result has arrived
                if (spinResult == null) {
                    playRotateAnimation();
                } else {
                    playSettleAnimation();
                    // The field is cleared so that a later detach finds no rotate set to cancel.
                    rotateAnimator.removeAllListeners();
                    rotateAnimator = null;
                }
            }
        });
        rotateAnimator.start();
    }

    /**
     * Turns the wheel on to the result slot and settles it. `placeId` stays -1 when there is no
     * data.
     */
    private void playSettleAnimation() {
        settleAnimator = new AnimatorSet();
        int placeId = -1;
        if (spinResult != null && spinResult.getData() != null) {
            placeId = spinResult.getData().getPlaceid();
        }

        // the wheel has 8 slots of 45 degrees; turn on until the result slot is reached
        int rotationValue = (int) (wheelContainer.getRotation() / 45f);
        int rotationCount = rotationValue % 8;
        int revolutionNum = 8 - rotationCount - placeId;
        float angle = 45f * revolutionNum + 360f;
        // A negative `revolutionNum` can push `angle` below one lap. For example, `rotationCount`
        // 7 with `placeId` 5 gives -4, so `angle` becomes 180 and then 540 here.
        if (angle < 360f) {
            angle += 360f;
        }

        // 5 ms per degree of travel, so a longer turn settles proportionally slower.
        long duration = ((Float) (angle * 5)).longValue();
        float intervalDegree = angle / 6;

        ObjectAnimator blurFadeOut = ObjectAnimator.ofFloat(blurredImage, "alpha", 0f);
        blurFadeOut.setDuration(1000);

        ObjectAnimator granuleFadeOut = ObjectAnimator.ofFloat(granuleContainer, "alpha", 0f);
        granuleFadeOut.setDuration(1000);

        ObjectAnimator pointerScaleX = ObjectAnimator.ofFloat(pointer, "scaleX", 1f);
        // The pointer returns to its normal size 1160 ms in, which is after both fades have
        // finished.
        pointerScaleX.setDuration(320).setStartDelay(1160);

        ObjectAnimator pointerScaleY = ObjectAnimator.ofFloat(pointer, "scaleY", 1f);
        pointerScaleY.setDuration(200).setStartDelay(1160);

        ObjectAnimator wheelRotation = ObjectAnimator.ofFloat(wheelContainer, "rotation", wheelContainer.getRotation() + angle);
        wheelRotation.setDuration(duration).setInterpolator(easeInOutInterpolator);

        ObjectAnimator blurredBlueRotation = ObjectAnimator.ofFloat(blurredBlueImage, "rotation", blurredBlueImage.getRotation() + intervalDegree);
        blurredBlueRotation.setDuration(duration).setInterpolator(easeInOutInterpolator);

        ObjectAnimator blueRotation = ObjectAnimator.ofFloat(blueImage, "rotation", blueImage.getRotation() + intervalDegree);
        blueRotation.setDuration(duration).setInterpolator(easeInOutInterpolator);

        ObjectAnimator lightRotation = ObjectAnimator.ofFloat(firstLight, "rotation", firstLight.getRotation() + angle);
        lightRotation.setDuration(duration).setInterpolator(easeInOutInterpolator);

        settleAnimator.playTogether(blurFadeOut, granuleFadeOut, pointerScaleX, pointerScaleY, wheelRotation, blurredBlueRotation, blueRotation, lightRotation);
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled settle abandons the spin. Nothing is reported, the drive loop restarts
            // and the result is dropped.
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                spinning = false;
                resumeDriveAnimation();
                spinResult = null;
                HSCashCenterManager.getInstance().onSpinStop();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                boolean invalid = true;
                if (spinResult != null) {
                    SpinResult.DataBean data = spinResult.getData();
                    if (data != null) {
                        invalid = false;
                        maxPlayTimes = data.getMax_play_times();
                        int addCoins = data.getOne_coin_reward();
                        int playCount = data.getMax_play_times() - data.getRemaining_play_times();
                        showSpinEndAnimation(addCoins, playCount);
                    }
                }
                if (invalid) {
                    showSpinEndAnimation(0, -1);
                }
                spinResult = null;
            }
        });
        settleAnimator.start();
    }

    /**
     * `remainingTimes` is checked first, so a spin needs a positive count even when offline.
     * Clicks during a spin are ignored.
     */
    @Override
    public void onClick(View v) {
        // remainingTimes starts at 0, so clicks are refused until updateRemainingTimes has run at
        // least once. Negative counts are refused as well.
        if (remainingTimes <= 0) {
            Toast.makeText(getContext(), "今日抽奖次数不足，明天再继续吧～", Toast.LENGTH_LONG).show();
            return;
        }

        // A spin proceeds if either of the two network kinds checked here is available.
        if (Networks.isNetworkAvailable(1) || Networks.isNetworkAvailable(0)) {
            if (!spinning) {
                Preferences.get("com.cashcenter.prefs").putLong("record_click_spin_button_time", System.currentTimeMillis());
                playPressAnimation();
                startSpin(true);
                HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_Spin_Click");
                HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_Spin_Click", true);
            }
        } else {
            Toasts.showToast(R.string.cash_center_network_error);
        }
    }

    /**
     * Any running click animation is stopped first. The press set is built on the first call and
     * replayed after that. It shrinks the button container to 0.9 over 240 ms, then restores both
     * axes over 200 ms.
     */
    private void playPressAnimation() {
        long duration1 = 240L;
        long duration2 = 200L;

        if (clickAnimator != null && clickAnimator.isRunning()) {
            clickAnimator.cancel();
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (pressAnimator == null) {
            pressAnimator = new AnimatorSet();

            ObjectAnimator shrinkX = ObjectAnimator.ofFloat(spinButtonContainer, "scaleX", 0.9f);
            shrinkX.setDuration(duration1).setInterpolator(standardInterpolator);

            ObjectAnimator shrinkY = ObjectAnimator.ofFloat(spinButtonContainer, "scaleY", 0.9f);
            shrinkY.setDuration(duration1).setInterpolator(standardInterpolator);

            ObjectAnimator restoreX = ObjectAnimator.ofFloat(spinButtonContainer, "scaleX", 1f);
            restoreX.setDuration(duration2).setInterpolator(standardInterpolator);

            ObjectAnimator restoreY = ObjectAnimator.ofFloat(spinButtonContainer, "scaleY", 1f);
            restoreY.setDuration(duration2).setInterpolator(standardInterpolator);

            pressAnimator.play(shrinkX).with(shrinkY).before(restoreX).before(restoreY);
        }

        // Stops the drive loop from rescheduling during the spin. It resumes from the end
        // animation or the settle cancel.
        delayHandler.removeCallbacksAndMessages(null);
        pressAnimator.start();
    }

    /**
     * `delay` is the elapsed milliseconds fed in by the drive animator. The rotation goes 0 to 70
     * degrees over 1120 ms with ease-out. For example, 560 ms evaluates the curve at 0.5.
     */
    @Keep
    public void setFirstLightRotation(float delay) {
        float startRotation = 0;
        float endRotation = 70f;
        float duration = 1120f;
        float rotation = startRotation + (endRotation - startRotation) * easeOutInterpolator.getInterpolation(delay / duration);
        firstLight.setRotation(rotation);
    }

    /**
     * Three phases: fade in over 320 ms, hold until 640 ms, then fade out over 480 ms to 1120 ms.
     * For example, 800 ms is 160 / 480 into the fade-out.
     */
    @Keep
    public void setFirstLightAlpha(float delay) {
        float firstDuration = 320f;
        float secondDuration = 320f;
        float thirdDuration = 480f;
        float startAlpha = 0;
        float endAlpha = 1f;
        float tempAlpha;
        if (delay <= firstDuration) {
            tempAlpha = startAlpha + (endAlpha - startAlpha) * easeOutInterpolator.getInterpolation((delay - 0) / firstDuration);
            firstLight.setAlpha(tempAlpha);
        } else if (delay <= firstDuration + secondDuration) {
            // hold at full alpha
            tempAlpha = endAlpha;
            firstLight.setAlpha(tempAlpha);
        } else {
            delay -= (firstDuration + secondDuration);
            tempAlpha = endAlpha + (0 - endAlpha) * accelerateInterpolator.getInterpolation(delay / thirdDuration);
            firstLight.setAlpha(tempAlpha);
        }
    }

    /**
     * Same timing as the first light, with a smaller sweep of 0 to 40 degrees.
     */
    @Keep
    public void setSecondLightRotation(float delay) {
        float startRotation = 0;
        float endRotation = 40f;
        float duration = 1120f;
        float rotation = startRotation + (endRotation - startRotation) * easeOutInterpolator.getInterpolation(delay / duration);
        secondLight.setRotation(rotation);
    }

    /**
     * Same three phases as the first light, but the peak here is 0.5 rather than 1.
     */
    @Keep
    public void setSecondLightAlpha(float delay) {
        float firstDuration = 320f;
        float secondDuration = 320f;
        float thirdDuration = 480f;
        float startAlpha = 0;
        float endAlpha = 0.5f;
        float tempAlpha;
        if (delay <= firstDuration) {
            tempAlpha = startAlpha + (endAlpha - startAlpha) * easeOutInterpolator.getInterpolation((delay - 0) / firstDuration);
            secondLight.setAlpha(tempAlpha);
        } else if (delay <= firstDuration + secondDuration) {
            // hold at full alpha
            tempAlpha = endAlpha;
            secondLight.setAlpha(tempAlpha);
        } else {
            delay -= (firstDuration + secondDuration);
            tempAlpha = endAlpha + (0 - endAlpha) * accelerateInterpolator.getInterpolation(delay / thirdDuration);
            secondLight.setAlpha(tempAlpha);
        }
    }

    /**
     * Two taps of the guide hand: shrink to 0.85 over 0–120 ms, recover over 120–240 ms, hold
     * until 340 ms, shrink again until 460 ms, then recover over the last 120 ms. It does nothing
     * while the hand is hidden.
     */
    @Keep
    public void setHandScale(float delay) {
        if (guideHand.getVisibility() != VISIBLE) {
            return;
        }
        float startScale = 1f;
        float endScale = 0.85f;
        float tempScale;
        float firstScaleDuration = 120f;
        float secondScaleDuration = 120f;
        float thirdScaleDuration = 100f;
        float forthScaleDuration = 120f;
        float fifthScaleDuration = 120f;
        if (delay <= firstScaleDuration) {
            tempScale = startScale + (endScale - startScale) * easeOutInterpolator.getInterpolation((delay - 0) / firstScaleDuration);
        } else if (delay <= firstScaleDuration + secondScaleDuration) {
            tempScale = endScale + (startScale - endScale) * accelerateInterpolator.getInterpolation((delay - firstScaleDuration) / secondScaleDuration);
        } else if (delay <= firstScaleDuration + secondScaleDuration + thirdScaleDuration) {
            tempScale = startScale;
        } else if (delay <= firstScaleDuration + secondScaleDuration + thirdScaleDuration + forthScaleDuration) {
            tempScale = startScale + (endScale - startScale) * easeOutInterpolator.getInterpolation((delay - (firstScaleDuration + secondScaleDuration + thirdScaleDuration)) / forthScaleDuration);
        } else {
            tempScale = endScale + (startScale - endScale) * accelerateInterpolator.getInterpolation((delay - (firstScaleDuration + secondScaleDuration + thirdScaleDuration + forthScaleDuration)) / fifthScaleDuration);
        }
        guideHand.setScaleX(tempScale);
        guideHand.setScaleY(tempScale);
    }

    /**
     * Moves the hand 12 dp up and left (negative on both axes) over 120 ms, holds until 560 ms,
     * then returns over 280 ms, ending at 840 ms.
     */
    @Keep
    public void setHandTranslation(float delay) {
        if (guideHand.getVisibility() != VISIBLE) {
            return;
        }
        float startTranslation = 0f;
        float endTranslation = -DisplayUtils.dpToPx(12);

        float tempTranslation;
        if (delay <= 120f) {
            tempTranslation = startTranslation + (endTranslation - startTranslation) * easeOutInterpolator.getInterpolation((delay - 0) / 120f);
            guideHand.setTranslationX(tempTranslation);
            guideHand.setTranslationY(tempTranslation);
            return;
        } else if (delay <= 560f) {
            tempTranslation = endTranslation + (startTranslation - endTranslation) * 0;
            guideHand.setTranslationX(tempTranslation);
            guideHand.setTranslationY(tempTranslation);
            return;
        } else {
            startTranslation = endTranslation;
            endTranslation = 0;
            tempTranslation = startTranslation + (endTranslation - startTranslation) * accelerateInterpolator.getInterpolation((delay - 560f) / 280f);
            guideHand.setTranslationX(tempTranslation);
            guideHand.setTranslationY(tempTranslation);
            return;
        }
    }

    /**
     * The elapsed time becomes a fraction of 1000 ms, shaped by ease-out, and is passed to the
     * button's flash position.
     */
    @Keep
    public void setHighLightTranslation(float delay) {
        spinButton.setFlashLightTranslate(easeOutInterpolator.getInterpolation(delay / 1000f));
    }

    /**
     * The flash fades in to 0.75 over 200 ms, holds until 640 ms, then fades out over 360 ms to
     * 1000 ms.
     */
    @Keep
    public void setHighLightAlpha(float delay) {
        float firstDuration = 200f;
        float secondDuration = 440f;
        float thirdDuration = 360f;
        float startAlpha = 0;
        float endAlpha = 0.75f;
        float tempAlpha;
        if (delay <= firstDuration) {
            tempAlpha = startAlpha + (endAlpha - startAlpha) * easeOutInterpolator.getInterpolation((delay - 0) / firstDuration);
            spinButton.setFlashLightAlpha(tempAlpha);
        } else if (delay <= firstDuration + secondDuration) {
            // hold at full alpha
            tempAlpha = endAlpha;
            spinButton.setFlashLightAlpha(tempAlpha);
        } else {
            delay -= (firstDuration + secondDuration);
            tempAlpha = endAlpha + (0 - endAlpha) * accelerateInterpolator.getInterpolation(delay / thirdDuration);
            spinButton.setFlashLightAlpha(tempAlpha);
        }
    }

    /**
     * A bounce of the button container: 1 to 1.18 by 200 ms, 1.04 by 360, 1.12 by 520, 0.98 by
     * 760, then back to 1 by 880.
     */
    @Keep
    public void setSpinScale(float delay) {
        float tempScale;
        float defaultScale = 1f;
        if (delay <= 200f) {
            tempScale = defaultScale + (1.18f - defaultScale) * easeOutInterpolator.getInterpolation((delay - 0) / 200f);
        } else if (delay <= 360f) {
            tempScale = 1.18f + (1.04f - 1.18f) * accelerateInterpolator.getInterpolation((delay - 200f) / 160f);
        } else if (delay <= 520f) {
            tempScale = 1.04f + (1.12f - 1.04f) * easeOutInterpolator.getInterpolation((delay - 360f) / 160f);
        } else if (delay <= 760f) {
            tempScale = 1.12f + (0.98f - 1.12f) * accelerateInterpolator.getInterpolation((delay - 520f) / 240f);
        } else {
            tempScale = 0.98f + (defaultScale - 0.98f) * easeOutInterpolator.getInterpolation((delay - 760f) / 120f);
        }
        spinButtonContainer.setScaleX(tempScale);
        spinButtonContainer.setScaleY(tempScale);
    }

    /**
     * Scales each fixed dp size by `ratio`. For example, 0.5 makes the view 164 dp tall and the
     * wheel frame 155 dp square. The view needs layout params, meaning it has a parent, and needs
     * `onFinishInflate` to have run.
     */
    public void setRatio(float ratio) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = DisplayUtils.dpToPx(328f * ratio);
        setLayoutParams(params);

        FrameLayout container = (FrameLayout) findViewById(R.id.fm_container);
        params = container.getLayoutParams();
        params.width = DisplayUtils.dpToPx(310f * ratio);
        params.height = params.width;
        container.setLayoutParams(params);

        params = spinButtonContainer.getLayoutParams();
        params.width = DisplayUtils.dpToPx(140f * ratio);
        params.height = params.width;
        spinButtonContainer.setLayoutParams(params);

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) remainingTimesText.getLayoutParams();
        params1.setMargins(0, 0, 0, DisplayUtils.dpToPx(36 * ratio));
        remainingTimesText.setLayoutParams(params1);
        remainingTimesText.setTextSize(10f * ratio);

        params = firstLight.getLayoutParams();
        params.width = DisplayUtils.dpToPx(125 * ratio);
        params.height = params.width;
        firstLight.setLayoutParams(params);

        params1 = (FrameLayout.LayoutParams) secondLight.getLayoutParams();
        params1.width = DisplayUtils.dpToPx(115 * ratio);
        params1.height = params1.width;
        secondLight.setLayoutParams(params1);

        params1 = (FrameLayout.LayoutParams) pointer.getLayoutParams();
        params1.width = DisplayUtils.dpToPx(36 * ratio);
        params1.height = DisplayUtils.dpToPx(49 * ratio);
        params1.setMargins(0, DisplayUtils.dpToPx(-6 * ratio), 0, 0);
        pointer.setLayoutParams(params1);

        params = guideHand.getLayoutParams();
        // Width and height are set together in one chained assignment.
        params.width = params.height = DisplayUtils.dpToPx(30 * ratio);
        guideHand.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) granuleContainer.getLayoutParams();
        params2.width = DisplayUtils.dpToPx(550 * ratio);
        params2.height = DisplayUtils.dpToPx(480 * ratio);
        params2.setMargins(0, DisplayUtils.dpToPx(-397 * ratio), 0, 0);
    }

    /**
     * Binds the child views by id. The guide hand is wanted only until the preference saved by the
     * first spin is true.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        spinButton = (BladeFlashImage) findViewById(R.id.spin_button);
        pointer = findViewById(R.id.spin_pointer);
        blurredImage = findViewById(R.id.spin_blurred_image);
        wheelContainer = (ViewGroup) findViewById(R.id.spin_wheel_container);
        blurredBlueImage = (ImageView) findViewById(R.id.spin_blurred_blue_image);

        remainingTimesText = (TextView) findViewById(R.id.remaining_times);
        granuleContainer = (FrameLayout) findViewById(R.id.blue_granule_container);
        blueImage = (ImageView) findViewById(R.id.spin_blue_image);
        firstLight = (ImageView) findViewById(R.id.spin_light_1);
        secondLight = (ImageView) findViewById(R.id.spin_light_2);
        spinButtonContainer = (ViewGroup) findViewById(R.id.spin_button_container);
        endAnimView = (LottieAnimationView) findViewById(R.id.spin_end_anim);

        spinButton.setVisibility(VISIBLE);
        guideHand = (ImageView) findViewById(R.id.spin_guide_hand);
        this.showHandGuide = !Preferences.get("com.cashcenter.prefs").getBoolean("show_cash_hand_animation", false);
    }

    /**
     * Delegates to the spin button, so a programmatic click follows the same path as a tap once
     * `bindSpinButton` has run.
     */
    @Override
    public boolean performClick() {
        return spinButton.performClick();
    }

    public void setCallback(RewardTracker callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each time focus is gained, the wheel frame's height is set to its current width, which keeps
     * it square.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            fmContainer = (FrameLayout) findViewById(R.id.fm_container);
            ViewGroup.LayoutParams params = fmContainer.getLayoutParams();
            params.height = fmContainer.getWidth();
            fmContainer.setLayoutParams(params);
        }
    }

    /**
     * Hiding the view cancels the end animation. Its cancel callback still reports the reward and
     * clears `spinning`.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            endAnimView.cancelAnimation();
            endAnimView.setVisibility(GONE);
        }
    }

    /**
     * The external label that the response handler writes to. It must be set before a code-200
     * response arrives, as must `setCallback`.
     */
    public void setTimesView(TextView remainingTimes) {
        this.timesView = remainingTimes;
    }
}
