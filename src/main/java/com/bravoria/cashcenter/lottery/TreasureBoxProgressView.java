/*
 * Shows a progress bar with four treasure boxes, each tied to a progress threshold, and lets the
 * user claim a box's coin reward once the progress count reaches that threshold. onFinishInflate
 * gathers the boxes and their labels into arrays indexed 0 to 3, and the thresholds, coinAmounts
 * and claimed arrays use the same indexes. A click maps the box's view id to its index. If the
 * threshold is not yet met, a pop-up shows the box's coin value. If it is met, a GET request is
 * sent, and its callback marks the box claimed and reports the claim to the RewardTracker. Only
 * one reward request is tracked at a time, and detaching cancels it.
 */
package com.bravoria.cashcenter.lottery;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravoria.cashcenter.BaseRequestParams;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.CashCenterUrls;
import com.bravoria.cashcenter.model.TreasureBoxRewardResult;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.bravoria.cashcenter.util.CoinFormatUtils;
import com.google.gson.Gson;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;
import com.superappscommon.util.ClickUtils;
import com.superappscommon.util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TreasureBoxProgressView extends ConstraintLayout implements View.OnClickListener {

    private static final String TAG = TreasureBoxProgressView.class.getSimpleName();

    private ProgressBar progressBar;
    private TreasureBox[] treasureBoxes;
    private TreasureBox box5, box30, box60, box100;
    private TextView[] progressTexts;
    private TextView progressText5, progressText30, progressText60, progressText100;

    private ViewGroup popUpWindow;
    private TextView currentDollarsText, currentCoinText;

    private RewardTracker callback;

    private HttpConnection pendingRequest;
    private HttpConnection rewardRequest;
    private TreasureBoxRewardResult.DataBean rewardData;

    private int numProgress = 0;
    private int[] thresholds = new int[4];
    private int[] coinAmounts = new int[4];
    /**
     * Every box starts as claimed, so claimBox returns at once for a box until its entry here is
     * set to false.
     */
    private boolean[] claimed = new boolean[]{true, true, true, true};

    /**
     * Cubic Bezier easing with control points (0.4, 0) and (0.2, 1), used for the pop-up fade-in.
     */
    private Interpolator interpolator = PathInterpolatorCompat.create(0.4f, 0, 0.2f, 1);

    public TreasureBoxProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(R.id.progress_bar);
        box5 = findViewById(R.id.treasure_box_5);
        box30 = findViewById(R.id.treasure_box_30);
        box60 = findViewById(R.id.treasure_box_60);
        box100 = findViewById(R.id.treasure_box_100);
        // This order fixes each box's index into thresholds, coinAmounts, claimed and
        // progressTexts, and it must match the ids onClick maps to 0 through 3.
        treasureBoxes = new TreasureBox[]{box5, box30, box60, box100};
        for (int i = 0; i < 4; i++) {
            treasureBoxes[i].setOnClickListener(this);
        }

        progressText5 = findViewById(R.id.tv_progress_5);
        progressText30 = findViewById(R.id.tv_progress_30);
        progressText60 = findViewById(R.id.tv_progress_60);
        progressText100 = findViewById(R.id.tv_progress_100);
        progressTexts = new TextView[]{progressText5, progressText30, progressText60, progressText100};

        popUpWindow = findViewById(R.id.pop_up_window);
        currentCoinText = findViewById(R.id.current_coin);
        currentDollarsText = findViewById(R.id.current_dollars);
    }

    public void setCallback(RewardTracker callback) {
        this.callback = callback;
    }

    public void setNumProgress(int numProgress) {
        this.numProgress = numProgress;
    }

    /**
     * Scales the bar, boxes, labels and pop-up from base dp sizes by ratio. For example, ratio 1.5
     * gives the largest box a 64.5 by 48 dp area (43 and 32 times 1.5) and labels 16.5 sp text.
     */
    public void setRatio(float ratio) {

        // Progress Bar
        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        params.height = DisplayUtils.dpToPx(6 * ratio);
        params.setMargins(0, DisplayUtils.dpToPx(14 * ratio), 0, 0);
        progressBar.setLayoutParams(params);

        // Treasure Boxes
        params = (LayoutParams) box5.getLayoutParams();
        params.width = DisplayUtils.dpToPx(30 * ratio);
        params.height = DisplayUtils.dpToPx(22 * ratio);
        params.setMargins(0, DisplayUtils.dpToPx(5 * ratio), 0, 0);
        box5.setLayoutParams(params);
        params = (LayoutParams) box30.getLayoutParams();
        params.width = DisplayUtils.dpToPx(33 * ratio);
        params.height = DisplayUtils.dpToPx(25 * ratio);
        params.setMargins(0, DisplayUtils.dpToPx(3 * ratio), 0, 0);
        box30.setLayoutParams(params);
        params = (LayoutParams) box60.getLayoutParams();
        params.width = DisplayUtils.dpToPx(38 * ratio);
        params.height = DisplayUtils.dpToPx(28 * ratio);
        params.setMargins(0, DisplayUtils.dpToPx(2 * ratio), 0, 0);
        box60.setLayoutParams(params);
        params = (LayoutParams) box100.getLayoutParams();
        params.width = DisplayUtils.dpToPx(43 * ratio);
        params.height = DisplayUtils.dpToPx(32 * ratio);
        params.setMargins(0, DisplayUtils.dpToPx(5 * ratio), 0, 0);
        box100.setLayoutParams(params);

        // Progress Text
        progressText5.setTextSize(11 * ratio);
        progressText30.setTextSize(11 * ratio);
        progressText60.setTextSize(11 * ratio);
        progressText100.setTextSize(11 * ratio);

        // Pop-Up Window
        ViewGroup.LayoutParams popUpParams = popUpWindow.getLayoutParams();
        popUpParams.width = DisplayUtils.dpToPx(110 * ratio);
        popUpParams.height = DisplayUtils.dpToPx(80 * ratio);
        currentDollarsText.setTextSize((float) (13.9 * ratio));
        currentCoinText.setTextSize((float) (13.9 * ratio));

        TextView equalSign = findViewById(R.id.tv_gift_box_equal_sign);
        equalSign.setTextSize((float) (13.9 * ratio));

        ImageView coin = findViewById(R.id.iv_gift_box_coin);
        LinearLayout.LayoutParams coinParams = (LinearLayout.LayoutParams) coin.getLayoutParams();
        coinParams.width = coinParams.height = DisplayUtils.dpToPx(16 * ratio);
        // The coin's side margins stay a fixed 4 dp whatever the ratio; only its size and top
        // margin scale.
        int leftRightMargin = DisplayUtils.dpToPx(4);
        coinParams.setMargins(leftRightMargin, DisplayUtils.dpToPx(2 * ratio), leftRightMargin, 0);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that ClickUtils rejects and any click while the lottery spin is running.
        if (!ClickUtils.isValidClick()) return;
        if (LotterySpinView.spinning) return;

        // While the pop-up is showing, any box click only hides it, so a second tap dismisses
        // instead of claiming.
        if (popUpWindow.getVisibility() == VISIBLE) {
            popUpWindow.setVisibility(INVISIBLE);
            return;
        }

        int loc = -1;
        int id = view.getId();
        if (id == R.id.treasure_box_5) {
            loc = 0;
        } else if (id == R.id.treasure_box_30) {
            loc = 1;
        } else if (id == R.id.treasure_box_60) {
            loc = 2;
        } else if (id == R.id.treasure_box_100) {
            loc = 3;
        }
        if (loc != -1) {
            claimBox(loc);
        }
    }

    /**
     * Either shows the pop-up for an unreached box or requests its reward. With thresholds[1] = 30
     * and numProgress = 12, 12 < 30, so the pop-up opens with coinAmounts[1]; at numProgress 30
     * the request is sent with times=30.
     */
    private void claimBox(final int boxIndex) {
        // Return if gift box has been claimed
        if (claimed[boxIndex]) return;

        final int requiredTimes = thresholds[boxIndex];

        // Condition not met
        if (numProgress < requiredTimes || claimed[boxIndex]) {
            showPopUp(boxIndex);
            return;
        }

        // Condition met
        JSONObject argsObject = BaseRequestParams.createBaseParams();
        try {
            argsObject.put("num", thresholds[boxIndex]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final HttpConnection request = new HttpConnection(CashCenterUrls.of("https://rewards.example/earncash_center/reward/box/get"),
                HttpRequest.Method.GET);

        String IMEI = AppInfoUtils.getIMEI(getContext());
        String IMEI_type = AppInfoUtils.getIMEI_type();
        String bundle_id = AppInfoUtils.getPackageName(getContext());

        // The device id, its type and the package name are each added only when non-null and
        // non-empty; times carries the box's threshold.
        try {
            if (IMEI != null && !IMEI.equals("")) {
                request.addRequestParam("IMEI", IMEI);
            }
            if (IMEI_type != null && !IMEI_type.equals("")) {
                request.addRequestParam("IMEI_type", IMEI_type);
            }
            if (bundle_id != null && !bundle_id.equals("")) {
                request.addRequestParam("bundle_id", bundle_id);
            }
            request.addRequestParam("times", thresholds[boxIndex] + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection request) {
                try {
                    // Clears the tracked request only if it is still this one, so a newer request
                    // started meanwhile stays tracked.
                    if (rewardRequest == request) rewardRequest = null;
                    String jsonStr = request.getBodyString();
                    Gson gson = new Gson();

                    TreasureBoxRewardResult result = gson.fromJson(jsonStr, TreasureBoxRewardResult.class);
                    if (result == null) return;

                    if (result.getMeta() != null) {
                        // Only a meta code of 200 counts as success. The box is passed to
                        // markCancelled, and the claim is reported with the threshold, the
                        // remaining coins from the response and the box's coin amount. The box is
                        // then flagged as claimed so later taps return early.
                        if (result.getMeta().getCode() == 200) {
                            rewardData = result.getData();
                            treasureBoxes[boxIndex].markCancelled();
                            callback.trackClaim(requiredTimes, result.getData().getRemaining_coins(), coinAmounts[boxIndex]);
                            claimed[boxIndex] = true;
                        }
                    }
                } catch (Exception e) {
                    // On any parse or callback error the tracked request is released and the box
                    // is left unclaimed if the flag was not yet set, so a later tap can try again.
                    if (rewardRequest == request) rewardRequest = null;
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection request, HttpError error) {
                if (rewardRequest == request) rewardRequest = null;
            }
        });

        request.startAsync(new Handler(Looper.getMainLooper()));

        // An earlier in-flight reward request is cancelled after the new one starts, so
        // rewardRequest always refers to the latest one.
        if (rewardRequest != null) rewardRequest.cancel();
        rewardRequest = request;
    }

    private void showPopUp(int boxIndex) {

        // Alpha is reset to 0 before showing, so each opening fades in over 200 ms.
        popUpWindow.setAlpha(0);
        popUpWindow.setVisibility(VISIBLE);
        popUpWindow.animate()
                .alpha(1)
                .setDuration(200L)
                .setInterpolator(interpolator)
                .start();

        // Centers the pop-up over the box. A box at x=100 with width 40 has center 120, so a
        // pop-up 110 wide is placed at x=65. Widths are halved with integer division.
        float treasureBoxCenterX = treasureBoxes[boxIndex].getX() + treasureBoxes[boxIndex].getWidth() / 2;
        float popUpWindowNewX = treasureBoxCenterX - popUpWindow.getWidth() / 2;
        popUpWindow.setX(popUpWindowNewX);

        setPopUpWindowCoinData(coinAmounts[boxIndex]);
    }

    private void setPopUpWindowCoinData(int points) {
        currentCoinText.setText(CoinFormatUtils.format(points));
        // Converts coins to currency at 1,000,000 coins per unit with four decimals, so 2500 coins
        // gives "RMB ¥0.0025". Only the three "RMB" characters are colored white.
        String text = "RMB \u00A5" + String.format("%.4f", (points * 1f / 1000000));
        SpannableString colorString = new SpannableString(text);
        colorString.setSpan(new ForegroundColorSpan(Color.WHITE), text.indexOf("RMB"), text.indexOf("RMB") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentDollarsText.setText(colorString);
    }

    /**
     * Cancels each box's animation; onDetachedFromWindow calls it.
     */
    void resetBoxes() {
        for (TreasureBox treasureBox : treasureBoxes) {
            treasureBox.cancelAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops box animations, then cancels and forgets both tracked requests.
        resetBoxes();
        if (rewardRequest != null) {
            rewardRequest.cancel();
            rewardRequest = null;
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }
}
