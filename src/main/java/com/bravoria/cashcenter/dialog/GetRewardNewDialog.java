/*
 * Shows the coin amount just won, a native ad and a flashing button that plays a rewarded video to
 * double the reward. Tapping the button sets buttonClicked, and the video's result callback sets
 * videoRewarded and hides the layout. onResume sends the doubling request only when both flags are
 * set. On success, the dialog updates the optional RewardTracker, swaps in a dismiss listener and
 * closes itself, and that listener opens a GetRewardDialog for the doubled amount. On failure, the
 * layout is shown again.
 */
package com.bravoria.cashcenter.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.CashCenterUrls;
import com.bravoria.cashcenter.ads.AdResultCallback;
import com.bravoria.cashcenter.ads.AdUtils;
import com.bravoria.cashcenter.firstlaunch.CubicBezierInterpolator;
import com.bravoria.cashcenter.lottery.RewardTracker;
import com.bravoria.cashcenter.model.DoubleCoinsResult;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.bravoria.cashcenter.util.DialogHelper;
import com.bravoria.cashcenter.view.BaseDialogFragment;
import com.bravoria.cashcenter.view.BaseFullScreenDialogFragment;
import com.bravoria.cashcenter.view.RedPacketsLayout;
import com.bravoria.cashcenter.view.RewardFlashButton;
import com.google.gson.Gson;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;
import ad.report.Logger;

import net.vallara.ads.base.ContainerView.NativeAdContainerView;

/**
 * 对话框：获得奖励金币弹窗
 */

public class GetRewardNewDialog extends BaseFullScreenDialogFragment {
    /**
     * Holds the NativeAdContainerView created in onCreateView, into which the native ad is shown.
     */
    private FrameLayout adContainer;
    /**
     * Target of the entrance animation; it also records whether a rewarded video and a native ad
     * are available, which sets the placeholder weight.
     */
    private RedPacketsLayout redPacketsLayout;
    /**
     * Set when the double button is tapped, and read and cleared in onResume.
     */
    private boolean buttonClicked = false;
    /**
     * Set by the rewarded-video result callback; onResume requests doubled coins only when this
     * and buttonClicked are both true, then clears this flag.
     */
    private boolean videoRewarded = false;
    /**
     * Created in onCreateView; when run it loads a rewarded video, but only while the fragment is
     * attached to an activity.
     */
    private Runnable rewardVideoLoader;

    /**
     * The inflated layout; it is made invisible after the video reward and made visible again when
     * the doubling request fails.
     */
    private ViewGroup rootView;

    /**
     * Optional; receives the remaining coins and exchange rate after a successful doubling, and is
     * skipped when null.
     */
    private RewardTracker rewardTracker;

    /**
     * Set only through newInstance or setContext, so it is null in an instance the system
     * recreated.
     */
    private Context context;
    private ImageView closeButton;
    private RewardFlashButton doubleButton;
    /**
     * Main-looper handler; onDestroy nulls it so that its cleanup runs only once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView coinText;

    /**
     * Puts the won amount, remaining coins and rate in the arguments bundle; for example,
     * newInstance(50, 300, 10, ctx) shows "50" and later asks the server to double 50, while the
     * coins value is only logged in onCreateView.
     */
    public static GetRewardNewDialog newInstance(int amount, int coins, int rate, Context context) {
        GetRewardNewDialog dialog = new GetRewardNewDialog();
        dialog.setContext(context);
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_amount", amount);
        bundle.putInt("bundle_key_rate", rate);
        bundle.putInt("bundle_lasted_coins", coins);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 在 Double 的激励视频回调后，隐藏所有内容。
     */
    private void hideRootView() {
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the dialog after a failed or rejected doubling request, so the user can close it.
     */
    private void showRootView() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    // 向服务器请求双倍金币
    public void requestDoubleCoins() {
        // Sends a GET request whose device, package and A/B config parameters are each added only
        // when non-null and non-empty.
        HttpConnection request = new
                HttpConnection(CashCenterUrls.of("https://api.example/earncash_center/double/coins/get"), HttpRequest.Method.GET);
        String imei = AppInfoUtils.getIMEI(context);
        String imei_type = AppInfoUtils.getIMEI_type();
        // A dialog that the system recreated has no context set; its activity serves instead.
        String packagename = AppInfoUtils.getPackageName(context != null ? context : getActivity());
        // If adding a parameter throws, the trace is printed and the request is still sent with
        // the parameters added so far.
        try {
            if (imei != null && !imei.equals("")) {
                request.addParam("IMEI", imei);
            }
            if (imei_type != null && !imei_type.equals("")) {
                request.addParam("IMEI_type", imei_type);
            }
            if (packagename != null && !packagename.equals("")) {
                request.addParam("bundle_id", packagename);
            }

            if (HSCashCenterManager.getInstance().getAbTestConfigFlag() != null && !HSCashCenterManager.getInstance().getAbTestConfigFlag().equals("")) {
                request.addParam("config_id", HSCashCenterManager.getInstance().getAbTestConfigFlag());
            }
            // Without arguments the amount is 0; it is sent as a decimal string, for example "50".
            int amount = getArguments() != null ? getArguments().getInt("bundle_key_amount") : 0;
            request.addParam("to_double_coins", amount + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection hsHttpConnection) {
                try {
                    Gson gson = new Gson();
                    // A malformed body makes Gson throw, and a null result or a missing meta or
                    // data falls through to the catch below or to the error branches.
                    DoubleCoinsResult doubleCoinsResult = gson.fromJson(hsHttpConnection.getBodyString(), DoubleCoinsResult.class);
                    if (doubleCoinsResult != null) {
                        // Only meta code 200 counts as success; any other code shows a
                        // network-error toast and restores the layout.
                        if (doubleCoinsResult.getMeta().getCode() == 200) {
                            DoubleCoinsResult.DataBean dataBean = doubleCoinsResult.getData();
                            int coins = dataBean.getRemaining_coins();
                            int rate = dataBean.getExchange_rate();
                            int tododouble = dataBean.getTo_double_coins();
                            Logger.debug("设置process400");
                            final GetRewardDialog getRewardDialog;
                            // The next dialog shows twice the amount the server confirms; for
                            // example, to_double_coins 50 gives 100, passed with the server's rate
                            // and 1.
                            getRewardDialog = GetRewardDialog.newInstance(tododouble * 2, rate, 1);
                            // Hands this dialog's current listener to the next dialog before it is
                            // replaced on the following line.
                            getRewardDialog.setListener(getListener());
                            // Swaps in a listener so that the dismiss below opens the
                            // doubled-reward dialog, on both the dismiss and cancel paths;
                            // clearing the button listener stops any further doubling taps.
                            GetRewardNewDialog.this.setListener(new BaseDialogFragment.DismissListener() {
                                @Override
                                public void onDialogDismissed(DialogInterface dialog) {
                                    doubleButton.setOnClickListener(null);
                                    DialogHelper.showDialog(getActivity(), getRewardDialog);
                                }

                                @Override
                                public void onDialogCancelled(DialogInterface dialog) {
                                    GetRewardNewDialog.this.doubleButton.setOnClickListener(null);
                                    DialogHelper.showDialog(getActivity(), getRewardDialog);

                                }
                            });
                            // The tracker is updated before the dismiss, so the new balance is in
                            // place when the next dialog appears.
                            if (rewardTracker != null) {
                                rewardTracker.updateCoins(coins, rate);
                            }
                            try {
                                // Dismissing while the activity is in the background can throw;
                                // the error is only logged, and the next dialog then does not open
                                // from here.
                                GetRewardNewDialog.this.dismissAllowingStateLoss();
                            } catch (Exception e) {
                                Log.d("bug", "非法操作，在后台关闭了弹窗！");
                            }
                        } else {
                            Toast.makeText(GetRewardNewDialog.this.getActivity(), "网络异常", Toast.LENGTH_LONG).show();
                            GetRewardNewDialog.this.showRootView();
                        }
                    } else {
                        Toast.makeText(GetRewardNewDialog.this.getActivity(), "网络异常", Toast.LENGTH_LONG).show();
                        GetRewardNewDialog.this.showRootView();
                    }
                } catch (Exception e) {
                    Log.e("bug", "双倍金币结果解析失败", e);
                    // The fragment may already be detached when a parse error arrives, so the
                    // toast needs a live activity.
                    if (GetRewardNewDialog.this.getActivity() != null) {
                        Toast.makeText(GetRewardNewDialog.this.getActivity(), "网络异常", Toast.LENGTH_LONG).show();
                    }
                    GetRewardNewDialog.this.showRootView();
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection hsHttpConnection, HttpError
                    hsError) {
                // A transport failure only makes the layout visible again, with no toast.
                GetRewardNewDialog.this.showRootView();
            }
        });
        request.startAsync(new Handler(Looper.getMainLooper()));
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Must be set before the doubling request completes for the coin update to reach the tracker.
     */
    public void setRewardTracker(RewardTracker rewardTracker) {
        this.rewardTracker = rewardTracker;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Entrance bounce on redPacketsLayout, which onCreateView has already found: a 200 ms
        // fade-in with scale 0.8 to 1, then 80 ms to 1.1, ending at 280 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(redPacketsLayout, "alpha", 0F, 1F).setDuration(200);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(redPacketsLayout, "scaleX", 0.8F, 1F).setDuration(200);
        scaleXAnimator.setInterpolator(new CubicBezierInterpolator(0.34F, 0, 0.79F, 1));
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(redPacketsLayout, "scaleY", 0.8F, 1F).setDuration(200);
        scaleYAnimator.setInterpolator(new CubicBezierInterpolator(0.34F, 0, 0.79F, 1));

        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleX", 1F, 1.1F).setDuration(80);
        scaleXAnimator2.setInterpolator(new CubicBezierInterpolator(0.12F, 0, 0F, 1));
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleY", 1F, 1.1F).setDuration(80);
        scaleYAnimator2.setInterpolator(new CubicBezierInterpolator(0.12F, 0, 0F, 1));

        ObjectAnimator scaleXAnimator3 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleX", 1.1F, 0.97F).setDuration(160);
        scaleXAnimator3.setInterpolator(new CubicBezierInterpolator(0, 0, 0.47F, 1));
        ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleY", 1.1F, 0.97F).setDuration(160);
        scaleYAnimator3.setInterpolator(new CubicBezierInterpolator(0, 0, 0.47F, 1));

        ObjectAnimator scaleXAnimator4 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleX", 0.97F, 1.008F).setDuration(160);
        scaleXAnimator4.setInterpolator(new CubicBezierInterpolator(0, 0, 0.83F, 1));
        ObjectAnimator scaleYAnimator4 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleY", 0.97F, 1.008F).setDuration(160);
        scaleYAnimator4.setInterpolator(new CubicBezierInterpolator(0, 0, 0.83F, 1));

        ObjectAnimator scaleXAnimator5 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleX", 1.008F, 0.998F).setDuration(160);
        scaleXAnimator5.setInterpolator(new CubicBezierInterpolator(0.17F, 0, .83F, 1));
        ObjectAnimator scaleYAnimator5 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleY", 1.008F, 0.998F).setDuration(160);
        scaleYAnimator5.setInterpolator(new CubicBezierInterpolator(0.17F, 0, .83F, 1));

        ObjectAnimator scaleXAnimator6 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleX", 0.998F, 1F).setDuration(120);
        scaleXAnimator6.setInterpolator(new CubicBezierInterpolator(0.17F, 0, .83F, 1));
        ObjectAnimator scaleYAnimator6 = ObjectAnimator.ofFloat(redPacketsLayout, "scaleY", 0.998F, 1F).setDuration(120);
        scaleYAnimator6.setInterpolator(new CubicBezierInterpolator(0.17F, 0, .83F, 1));

        // Both second-stage animators start together when the fade and first scale end.
        AnimatorSet mAnimatorSet1 = new AnimatorSet();
        mAnimatorSet1.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator).before(scaleXAnimator2).before(scaleYAnimator2);
        mAnimatorSet1.start();

        AnimatorSet mAnimatorSet2 = new AnimatorSet();
        // Starts at 280 ms, when the first set ends: 160 ms down to 0.97, then 160 ms up to 1.008,
        // ending at 600 ms.
        mAnimatorSet2.setStartDelay(280);
        mAnimatorSet2.play(scaleXAnimator3).with(scaleYAnimator3).before(scaleXAnimator4).before(scaleYAnimator4);
        mAnimatorSet2.start();

        AnimatorSet mAnimatorSet3 = new AnimatorSet();
        // Starts at 600 ms: 160 ms to 0.998, then 120 ms to 1, so the bounce settles at full size
        // at 880 ms.
        mAnimatorSet3.setStartDelay(600);
        mAnimatorSet3.play(scaleXAnimator5).with(scaleYAnimator5).before(scaleXAnimator6).before(scaleYAnimator6);
        mAnimatorSet3.start();

        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rewardVideoLoader = new RewardVideoLoader();
        // Taps outside the dialog window cancel it.
        getDialog().setCanceledOnTouchOutside(true);

        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_get_reward_new, null);
        doubleButton = (RewardFlashButton) rootView.findViewById(R.id.btnDouble);
        coinText = (TextView) rootView.findViewById(R.id.tv_coin);
        // The coin amount is drawn in a font loaded from the app's assets.
        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TG-TYPE-Regular.ttf");
        coinText.setTypeface(mTypeface);
        int amount = getArguments() != null ? getArguments().getInt("bundle_key_amount") : 0;
        Log.i("data", "最终获取" + (getArguments() != null ? getArguments().getInt("bundle_lasted_coins") : 0));
        coinText.setText(amount + "");
        closeButton = (ImageView) rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses allowing state loss, so it does not throw after the
                // state is saved; the background tap below uses plain dismiss.
                dismissAllowingStateLoss();
            }
        });

        adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
        NativeAdContainerView adLayout = new NativeAdContainerView(getActivity());
        adContainer.addView(adLayout);
        redPacketsLayout = (RedPacketsLayout) rootView.findViewById(R.id.pack_bg_layout);
        RelativeLayout bgLayout = (RelativeLayout) rootView.findViewById(R.id.get_reward_dialog_outter_layout);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Placeholder weight by availability: neither ad nor video gives 2, video only gives 1.5,
        // ad only gives 0.5, and both leave it at 0, so the placeholder takes no height.
        float weight1 = 0;
        redPacketsLayout.setHasButton(AdUtils.getInstance().checkHaveRewardVideo(getActivity()));
        redPacketsLayout.setHasAd(AdUtils.getInstance().checkHaveNativeAd(getActivity()));
        if (!redPacketsLayout.getHasAd() && !redPacketsLayout.getHasButton()) {
            weight1 = 2F;
        } else if (!redPacketsLayout.getHasAd() && redPacketsLayout.getHasButton()) {
            weight1 = 1.5F;
        } else if (redPacketsLayout.getHasAd() && !redPacketsLayout.getHasButton()) {
            weight1 = 0.5F;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight1);
        rootView.findViewById(R.id.pack_placeholder).setLayoutParams(layoutParams);
        // Logs whether a rewarded video is ready; if none is ready, it starts loading one so it
        // may be available by the time the button is tapped.
        if (AdUtils.getInstance().checkHaveRewardVideo(getActivity())) {
            HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_SpinClick_GetCoins_GetExtraCoins_ShowResult", "true", true);
        } else {
            HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_SpinClick_GetCoins_GetExtraCoins_ShowResult", "false", true);
            AdUtils.getInstance().earnCashLoadRewardedVideo(getActivity(), AdUtils.getRewardAdPlacement());
        }
        AdUtils.getInstance().earnCashShowNativeAd(getActivity(), AdUtils.getNativeAdPlacement(), adLayout);
        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tap before the video starts; onResume checks this flag.
                buttonClicked = true;
                HSCashCenterManager.getInstance().logEvent("CashCenter_BigWheel_SpinClick_GetCoins_GetExtraCoins_BTN_Click", true);
                HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_SpinClick_GetCoins_GetExtraCoins_BTN_Click");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AdUtils.getInstance().earnCashShowRewardedVideo(getActivity(), AdUtils.getRewardAdChance(), AdUtils.getRewardAdPlacement(), new AdResultCallback<Integer, String>() {
                            @Override
                            public void onResult(@Nullable Integer integer, @Nullable String s) {
                                // Any result counts as a reward here; the layout is hidden until
                                // onResume's request succeeds, or until it fails and the layout is
                                // shown again.
                                videoRewarded = true;
                                hideRootView();
                            }
                        });
                    }
                });


            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The handler null check makes this cleanup run only on the first call.
        super.onDestroy();
        if (handler != null) {
            doubleButton.setOnClickListener(null);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public class RewardVideoLoader implements Runnable {
        @Override
        public void run() {
            if (getActivity() != null) {
                AdUtils.getInstance().earnCashLoadRewardedVideo(getActivity(), AdUtils.getRewardAdPlacement());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // The button flash runs only while the fragment is resumed: it stops here and restarts in
        // onResume.
        doubleButton.stopFlash();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        doubleButton.startFlash();
        // The request needs both the tap and the video reward, and only videoRewarded is cleared
        // here, so a resume without a reward sends nothing.
        if (videoRewarded && buttonClicked) {
            videoRewarded = false;
            requestDoubleCoins();
        }
        // Any resume after a tap clears the tap and releases ads, whether or not the video
        // rewarded the user.
        if (buttonClicked) {
            buttonClicked = false;
            AdUtils.getInstance().releaseAds();
            if (handler != null) {
            }
        }
    }
}
