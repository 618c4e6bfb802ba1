/*
 * Full-screen reward dialog that shows a coin amount as its title, animates in once its layout
 * first completes, and reports its teardown through an optional callback. Amount, rate and reward
 * type come from the argument bundle that newInstance builds. The reward type picks which show and
 * click events are sent and, for types 1 and 2, the button label. The entry animation fades and
 * scales the dialog body and slides the button in, then starts the button's flash. onDestroyView
 * stops the flash, cancels the animation, then calls the callback.
 */
package com.bravoria.cashcenter.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.firstlaunch.CubicBezierInterpolator;
import com.bravoria.cashcenter.view.BaseFullScreenDialogFragment;
import com.bravoria.cashcenter.view.RewardFlashButton;
import com.superappscommon.util.DisplayUtils;

public class GetRewardDialog extends BaseFullScreenDialogFragment {

    private ViewGroup container;
    private RewardFlashButton gotItButton;
    private TextView titleView;
    private int amount;//coin amount
    private int rate;//coin rate
    private View dialogWrapper;
    private ImageView closeButton;

    private GetRewardCallback callback;
    private AnimatorSet animatorSet;

    private int rewardType;

    /**
     * Without a reward type, onCreate reads the missing key as 0. This dialog therefore sends the
     * first-reward events and keeps the layout's button text.
     */
    public static GetRewardDialog newInstance(int coinAmount, int coinRate) {
        GetRewardDialog rewardDialog = new GetRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_amount", coinAmount);
        bundle.putInt("bundle_key_rate", coinRate);
        rewardDialog.setArguments(bundle);
        return rewardDialog;
    }

    public static GetRewardDialog newInstance(int coinAmount, int coinRate, int rewardType) {
        GetRewardDialog rewardDialog = new GetRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_amount", coinAmount);
        bundle.putInt("bundle_key_rate", coinRate);
        bundle.putInt("bundle_key_reward_type", rewardType);
        rewardDialog.setArguments(bundle);
        return rewardDialog;
    }

    private void startEntryAnimation() {
        // Control points (.36, 0) and (.67, 1) shape the fade only. The scale and button animators
        // keep their own default interpolator.
        CubicBezierInterpolator interpolator = new CubicBezierInterpolator(.36f, 0.0f, .67f, 1.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dialogWrapper, View.ALPHA, 0f, 1f);
        alphaAnim.setInterpolator(interpolator);

        // The dialog body grows from 70% to full size while it fades in.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dialogWrapper, "ScaleX", .7f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dialogWrapper, "ScaleY", .7f, 1.0f);

        //设置提交按钮的动画
        ObjectAnimator gotItAlphaAnim = ObjectAnimator.ofFloat(gotItButton, "alpha", 0, 1f);
        // The 400 and 360 ms durations set here are overridden by setDuration(400) on the set, so
        // all five animators run for 400 ms.
        gotItAlphaAnim.setDuration(400);
        // The button starts 3 dp, converted to pixels, below its place and moves up to its
        // laid-out position.
        ObjectAnimator gotItTransAnim = ObjectAnimator.ofFloat(gotItButton, "translationY", DisplayUtils.dpToPx(3), 0f);
        gotItTransAnim.setDuration(360);
        animatorSet = new AnimatorSet();
        // All five animators start together, 50 ms after start is called.
        animatorSet.setStartDelay(50);
        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim, gotItAlphaAnim, gotItTransAnim);
        animatorSet.setDuration(400);
        animatorSet.start();
        // Added after start but still in time for the end event. The flash starts only when the
        // whole set finishes.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gotItButton.startFlash();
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
     * Held only in this field and not in the arguments, so a dialog the system recreates has no
     * callback.
     */
    public void setListener(GetRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, amount is 0, rate is 1000000 and type is 0. With a bundle, any
        // missing key reads as 0.
        amount = getArguments() != null ? getArguments().getInt("bundle_key_amount") : 0;
        rate = getArguments() != null ? getArguments().getInt("bundle_key_rate") : 1000000;
        rewardType = getArguments() != null ? getArguments().getInt("bundle_key_reward_type") : 0;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getDialog() or its window can be null, for example when the fragment is shown without a
        // dialog. The failure is only printed and the view is still built.
        try {
            getDialog().getWindow().setWindowAnimations(R.style.get_reward_dialog_animation_enter_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type 1 sends the reward-coin show event. Every other type, including 0 and 2, sends the
        // first-reward one.
        if (rewardType == 1) {
            HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_Reward_Coins_Show");
        } else {
            HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_First_Reward_Coins_Show");
        }
        this.container = (ViewGroup) inflater.inflate(R.layout.dialog_get_reward, container, false);
        this.dialogWrapper = this.container.findViewById(R.id.dialog_wrapper);
        this.gotItButton = (RewardFlashButton) this.container.findViewById(R.id.btn_got_it);
        // The button starts fully transparent, so it stays hidden until the entry animation fades
        // it in.
        gotItButton.setAlpha(0);
        if (rewardType == 1 || rewardType == 2) {
            gotItButton.setText(R.string.cash_center_first_reward_get);
        }
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardType == 1) {
                    HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_Reward_Coins_Click");
                } else {
                    HSCashCenterManager.getInstance().eventCallBack("CashCenter_BigWheel_First_Reward_Coins_Click");
                }
                dismissAllowingStateLoss();
            }
        });
        this.titleView = (TextView) this.container.findViewById(R.id.tv_title);
        // The font is loaded from assets on each view creation, which needs the fragment to be
        // attached to an activity.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TG-TYPE-Regular.ttf");
        this.titleView.setTypeface(typeface);
        this.closeButton = (ImageView) this.container.findViewById(R.id.iv_close_x);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        this.titleView.setText(String.valueOf(amount));
        // Waits for the first layout pass so the views have their sizes before animating. The
        // listener then removes itself, so the animation runs once per view creation.
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                GetRewardDialog.this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                startEntryAnimation();

            }
        });
        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before cancel because cancel also ends the set. Without that, the
        // end listener would restart the flash on a destroyed view.
        gotItButton.stopFlash();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        // Runs whenever the view is destroyed, not only after a button tap.
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /**
     * Callers subclass this to learn when the dialog's view has been destroyed.
     */
    public static abstract class GetRewardCallback {
        /**
         * dialog关闭之后的回调
         */
        public abstract void onDismissed();
    }

}
