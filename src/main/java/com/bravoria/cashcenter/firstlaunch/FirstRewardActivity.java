/*
 * Shows a first-launch reward page that animates a red-bag image and a claim button, then asks the
 * server to grant the reward when either one is tapped. The two static launchers pack coins,
 * exchange rate, key type and source into intent extras. onCreate reads them back with defaults,
 * sizes the views from the screen width and wires the click listeners, and onStart plays the
 * entrance animation. A tap on the image or button sends a GET carrying device fields; a reply
 * with meta code 200 closes the page and posts a notification picked by the source type. A tap
 * anywhere else on the root layout just closes the page.
 */
package com.bravoria.cashcenter.firstlaunch;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bravoria.cashcenter.BaseRequestParams;
import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.CashCenterUrls;
import com.bravoria.cashcenter.model.FirstRewardResult;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.bravoria.cashcenter.view.RewardFlashButton;
import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.notification.NotificationCenter;
import ad.report.Logger;
import com.tormerio.commons.utils.HttpError;
import com.superappscommon.util.DisplayUtils;
import com.superappscommon.util.NavigationUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 首次安装领取页面
 */
public class FirstRewardActivity extends HSActivity implements View.OnClickListener {

    private static final String TAG = FirstRewardActivity.class.getSimpleName();
    private ImageView redBagImage;
    private RewardFlashButton rewardButton;
    private int rewardCoins = 0;
    /**
     * Defaults to 1, matching the extra's default in onCreate. It is only used as a float divisor
     * in logShowEvent, so a rate of 0 gives infinity or NaN rather than an exception.
     */
    private int exchangeRate = 1;

    private LottieAnimationView lottieView;
    /**
     * Only the value 0 makes onCreate log the show event.
     */
    private int keyType = 0;
    /**
     * Chooses the notification posted after a successful claim: 1 posts the cash-center event, 2
     * (the default when the extra is absent) posts the general reward event, and any other value
     * posts nothing.
     */
    private int sourceType;

    /**
     * Does the same as launch, but returns without starting anything when the manager's auto
     * first-reward flag is false.
     */
    public static void launchIfAutoFlag(Context context, int coins, int rate, int keyType, int source) {
        if (!HSCashCenterManager.getInstance().isAutoFirstRewardFlag()) {
            return;
        }

        Intent intent = new Intent(context, FirstRewardActivity.class);
        intent.putExtra("intent_extra_first_reward_coins", coins);
        intent.putExtra("intent_extra_exchange_rate", rate);
        intent.putExtra("intent_key_type", keyType);
        intent.putExtra("intent_source_type", source);
        NavigationUtils.startActivitySafely(context, intent);
    }

    /**
     * Called from onStart, so it replays each time the activity becomes visible again. The red bag
     * fades in over 440 ms, rises from 313 dp below and grows from 42% to full size over 600 ms;
     * the button then fades in and rises 3 dp. When the whole set ends, the button starts
     * flashing.
     */
    private void startAnimations() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        //icon
        ObjectAnimator animatorIcon = ObjectAnimator.ofFloat(redBagImage, View.ALPHA, 0, 1);
        animatorIcon.setDuration(440);
        animatorIcon.setInterpolator(new LinearInterpolator());

        ObjectAnimator animator = ObjectAnimator.ofFloat(redBagImage, View.TRANSLATION_Y, DisplayUtils.dpToPx(313), 0);
        animator.setDuration(440);
        animator.setInterpolator(new CubicBezierInterpolator(0.17f, 0.17f, 0, 1));

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(redBagImage, View.SCALE_X, 0.42f, 1);
        animatorX.setDuration(600);
        animatorX.setInterpolator(new CubicBezierInterpolator(0.17f, 0.12f, 0, 1));

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(redBagImage, View.SCALE_Y, 0.42f, 1);
        animatorY.setDuration(600);
        animatorY.setInterpolator(new CubicBezierInterpolator(0.17f, 0.12f, 0, 1));

        //msg
        ObjectAnimator animatorMaskBtn = ObjectAnimator.ofFloat(rewardButton, View.ALPHA, 0, 1);
        animatorMaskBtn.setDuration(400);
        animatorMaskBtn.setInterpolator(new LinearInterpolator());

        ObjectAnimator animatorBtn = ObjectAnimator.ofFloat(rewardButton, View.TRANSLATION_Y, DisplayUtils.dpToPx(3), 0);
        animatorBtn.setDuration(360);
        animatorBtn.setInterpolator(new CubicBezierInterpolator(0.17f, 0.17f, 0, 1));

        AnimatorSet animatorSet = new AnimatorSet();
        // before() ties the button animators to the animator passed to play(), which is the 440 ms
        // fade. The button therefore starts at 440 ms, while the 600 ms scale is still running,
        // and the set ends at 440 + 400 = 840 ms.
        animatorSet.play(animatorIcon).with(animator).with(animatorX).with(animatorY).before(animatorBtn).before(animatorMaskBtn);
        animatorSet.start();
        // The listener is attached after start(), but it still receives the end callback, because
        // the set finishes about 840 ms later.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The user can close the page before the set ends, so the flash starts only on a
                // live activity.
                if (!isDestroyed()) {
                    rewardButton.startFlash();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 启动金币奖励领取页
     */
    public static void launch(Context context, int coins, int rate, int keyType, int source) {
        Intent intent = new Intent(context, FirstRewardActivity.class);
        intent.putExtra("intent_extra_first_reward_coins", coins);
        intent.putExtra("intent_extra_exchange_rate", rate);
        intent.putExtra("intent_key_type", keyType);
        intent.putExtra("intent_source_type", source);
        NavigationUtils.startActivitySafely(context, intent);
    }

    /**
     * Only the event name is sent to the logger; the formatted amount is built locally.
     */
    private void logShowEvent() {
        int money = rewardCoins;
        // The pattern ".00" forces no integer digit. 500 coins at rate 100 gives "$5.00", while 50
        // coins gives "$.50".
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        String moneyStr = "$" + decimalFormat.format(money * 1.0f / exchangeRate);

        HSCashCenterManager.getInstance().logEvent("CashCenter_FirstReward_Show");
    }

    /**
     * Each device field is added only when it is non-null and non-empty, so a device without an
     * IMEI still sends the request with the other fields. The activity stays open until a reply
     * comes in.
     */
    private void requestReward() {
        final JSONObject params = BaseRequestParams.getCommonParams();
        Logger.debug(TAG, "request getUserInfo : " + params.toString());
        String iemi = AppInfoUtils.getIMEI(this);
        String readAppID = AppInfoUtils.getPackageName(this);
        String iemiType = AppInfoUtils.getIMEI_type();
        final HttpConnection request = new HttpConnection(CashCenterUrls.of("https://api.example/earncash_center/reward/first/get"),
                HttpRequest.Method.GET);
        // If adding a parameter throws, the exception is printed and the request is still sent
        // with whatever fields were added.
        try {
            if (iemi != null && !iemi.equals("")) {
                request.addParam("IMEI", iemi);
            }
            if (readAppID != null && !readAppID.equals("")) {
                request.addParam("bundle_id", readAppID);
            }
            if (iemiType != null && !iemiType.equals("")) {
                request.addParam("IMEI_type", iemiType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reply that parses but has no meta or a code other than 200 leaves the page open, so
        // the user can tap again.
        request.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection request) {
                try {
                    Logger.debug(TAG, "on success: " + request.getBodyString());
                    FirstRewardResult result = new Gson().fromJson(request.getBodyString(), FirstRewardResult.class);
                    // Gson returns null for an empty body; the page then closes without posting a
                    // notification.
                    if (result == null) {
                        finish();
                        return;
                    }
                    if (result.getMeta() != null && result.getMeta().getCode() == 200) {
                        finish();
                        switch (sourceType) {
                            case 1:
                                NotificationCenter.postNotification("EVENT_ON_REWARD_GOT_CASHCENTER");
                                break;
                            // This case has no break and falls into default, which only breaks, so
                            // it acts the same as case 1's structure.
                            case 2:
                                NotificationCenter.postNotification("EVENT_ON_REWARD_GOT");
                            default:
                                break;
                        }
                        HSCashCenterManager.getInstance().logEvent("CashCenter_FirstReward_GetReward_BTN_Click");
                    }
                } catch (Exception e) {
                    // A parse or handling error is only logged, and the page stays open.
                    Logger.debug(TAG, "error : failed to handle REWARD_FIRST_GET response: " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection request, HttpError error) {
                Logger.debug(TAG, "error : connection failed on REWARD_FIRST_GET.");
            }
        });
        // The Handler is bound to the main looper, the thread where finish() and notification
        // posting belong.
        request.startAsync(new Handler(Looper.getMainLooper()));
        // This event is reported on every tap, before the reply arrives and whatever the outcome.
        HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_First_Reward_Click");
    }

    /**
     * Every close path, including taps outside the views and successful claims, goes through here,
     * so the page always leaves with the fade used on entry.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_alpha_enter, R.anim.activity_alpha_quit);
    }

    /**
     * The root layout also routes its taps here. Any id other than the image or the button closes
     * the page.
     */
    @Override
    public void onClick(final View v) {
        int vid = v.getId();
        if (vid == R.id.iv_first_reward_red_bag || vid == R.id.btn_get) {
            requestReward();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_alpha_enter, R.anim.activity_alpha_quit);
        HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_First_Reward_Show");
        // API level 26 gets an unspecified orientation; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // In display mode 1 the page can appear over the lock screen.
        if (HSCashCenterManager.getInstance().getDisplayMode() == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_first_launch_reward);
        findViewById(R.id.percent_relative_layout_first_reward).setOnClickListener(this);

        rewardCoins = getIntent().getIntExtra("intent_extra_first_reward_coins", 0);
        exchangeRate = getIntent().getIntExtra("intent_extra_exchange_rate", 1);
        keyType = getIntent().getIntExtra("intent_key_type", 0);
        // A missing source extra falls back to 2, which selects the general reward notification.
        sourceType = getIntent().getIntExtra("intent_source_type", 2);

        lottieView = findViewById(R.id.reward_lottie_animation);
        lottieView.playAnimation();
        redBagImage = (ImageView) findViewById(R.id.iv_first_reward_red_bag);
        redBagImage.setOnClickListener(this);
        rewardButton = (RewardFlashButton) findViewById(R.id.btn_get);
        // The button starts fully transparent; the fade in startAnimations is what makes it
        // visible.
        rewardButton.setAlpha(0);

        if (keyType == 0) {
            logShowEvent();
        }

        rewardButton.setOnClickListener(this);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The image takes 62% of the screen width and 1.37 times that as its height. On a 1080 px
        // wide screen, scaledWidth is 669.6, giving a width of 669 and a height of 917; the height
        // uses the untruncated value.
        double scaledWidth = outMetrics.widthPixels * 0.62;
        int width = (int) scaledWidth;
        ViewGroup.LayoutParams params = redBagImage.getLayoutParams();
        params.width = width;
        params.height = (int) (scaledWidth * 1.37);
        redBagImage.setLayoutParams(params);

        // The button is set to the same width as the image so the two line up.
        ViewGroup.LayoutParams buttonParams = rewardButton.getLayoutParams();
        buttonParams.width = width;
        rewardButton.setLayoutParams(buttonParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the button flash that the animation end started.
        rewardButton.stopFlash();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startAnimations();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
