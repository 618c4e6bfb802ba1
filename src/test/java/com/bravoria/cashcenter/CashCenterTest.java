package com.bravoria.cashcenter;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.cashcenter.ads.AdUtils;
import com.bravoria.cashcenter.dialog.GetRewardNewDialog;
import com.bravoria.cashcenter.firstlaunch.FirstRewardActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelLayout;
import com.bravoria.cashcenter.withdraw.SubmitSuccessActivity;
import com.bravoria.cashcenter.withdraw.WithdrawActivity;
import com.bravoria.cashcenter.withdraw.WithdrawInfoActivity;
import com.bravoria.cashcenter.withdraw.WithdrawRecordActivity;
import com.bravoria.cashcenter.withdraw.WithdrawSuccessActivity;
import com.bravoria.cashcenter.withdraw.WithdrawRecordCNActivity;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.jalmezo.smooth.dialer.cn.cashcenter.AppCashCenterCallback;
import com.tormerio.commons.notification.NotificationCenter;

import net.vallara.ads.base.ContainerView.NativeAdContainerView;
import net.vallara.feast.model.FeastStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ad.model.FullScreenAdBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.analytics.AnalyticsTest;
import app.common.AppPreferences;
import standin.CashHandler;
import standin.FeastHandler;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cash centre, started by the app's Application, against the cash backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CashCenterTest {
    private Application app;
    private CashHandler.User user;

    @BeforeClass
    public static void startBackends() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopBackends() {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The Application's init asked the backend for the user; the answer makes the manager ready.
        assertTrue(await(() -> HSCashCenterManager.getInstance().remoteInitFlag));
        synchronized (CashHandler.class) {
            String id = AppInfoUtils.getIMEI(app);
            user = CashHandler.USERS.get(id != null ? id : app.getPackageName());
        }
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    @Test
    public void firstRewardIsClaimedThroughTheManagersStarter() throws Exception {
        final List<String> events = new ArrayList<>();
        NotificationCenter.addObserver("EVENT_ON_REWARD_GOT_CASHCENTER", (name, bundle) -> events.add(name));
        int coins = user.coins;
        assertTrue(HSCashCenterManager.getInstance().startFirstReward(1));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstRewardActivity.class.getName(), intent.getComponent().getClassName());
        FirstRewardActivity activity = Robolectric.buildActivity(FirstRewardActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_get).performClick();
        assertTrue(await(activity::isFinishing));
        assertTrue(await(() -> !events.isEmpty()));
        assertTrue(user.firstAccepted);
        assertEquals(coins + CashHandler.FIRST_REWARD, user.coins);
    }

    @Test
    public void cashCentreShowsTheBalanceFromTheBackend() throws Exception {
        user.coins = 12345;
        HSCashCenterManager.getInstance().startCashCenter(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<CashCenterActivity> controller = Robolectric.buildActivity(CashCenterActivity.class, intent).setup();
        TextView coins = controller.get().findViewById(R.id.tv_current_coin);
        assertTrue(await(() -> "12,345".contentEquals(coins.getText())));
    }

    /** The reward-video task: once the video is watched and closed, the backend's coins show in GetRewardDialog. */
    @Test
    public void rewardVideoTaskGrantsItsCoinsOnceTheVideoIsWatched() throws Exception {
        HSCashCenterManager.getInstance().startCashCenter(app);
        ActivityController<CashCenterActivity> controller = Robolectric.buildActivity(CashCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true);
        CashCenterActivity activity = controller.get();
        assertTrue(await(() -> AdUtils.getInstance().checkHaveRewardVideo(activity)));
        int coins = user.coins;
        activity.findViewById(R.id.btn_reward_video_start).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        video.dismiss();
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertTrue(await(() -> activity.getFragmentManager().findFragmentByTag("GetRewardDialog") != null));
        assertEquals(coins + activity.getFragmentManager().findFragmentByTag("GetRewardDialog").getArguments().getInt("bundle_key_amount"), user.coins);
    }

    /** The spin asks the backend for its draw, turns to it, plays its end animation and shows the win or loss dialog. */
    @Test
    public void wheelSpinEndsInTheWinOrLossDialog() throws Exception {
        HSCashCenterManager.getInstance().startLotteryWheel(app, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LotteryWheelActivity.class.getName(), intent.getComponent().getClassName());
        LotteryWheelActivity activity = Robolectric.buildActivity(LotteryWheelActivity.class, intent).setup().windowFocusChanged(true).get();
        int plays = user.plays;
        activity.findViewById(R.id.spin_button).performClick();
        assertTrue(await(() -> user.plays == plays - 1));
        TextView remaining = activity.findViewById(R.id.remaining_times);
        assertTrue(remaining.getText().toString(), await(() -> ("剩余 " + user.plays + " 次").contentEquals(remaining.getText())));
        // A loss shows the wheel's interstitial where it has loaded, else the "no ad" dialog.
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return user.lastWin > 0 ? activity.getFragmentManager().findFragmentByTag("GetRewardNewDialog") != null
                    : activity.getFragmentManager().findFragmentByTag("NoAdDialog") != null || interstitialShown();
        }));
    }

    /** A wheel left in the middle of a spin does not keep the next wheel's spin button locked. */
    @Test
    public void wheelLeftMidSpinLetsTheNextWheelSpin() throws Exception {
        HSCashCenterManager.getInstance().startLotteryWheel(app, false);
        ActivityController<LotteryWheelActivity> first = Robolectric.buildActivity(LotteryWheelActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true);
        TextView times = first.get().findViewById(R.id.remaining_times);
        assertTrue(await(() -> ("剩余 " + user.plays + " 次").contentEquals(times.getText())));
        int plays = user.plays;
        first.get().findViewById(R.id.spin_button).performClick();
        // The backend counts the spin while the wheel still turns (the main looper does not run here).
        for (int i = 0; i < 800 && user.plays != plays - 1; i++) {
            Thread.sleep(25);
        }
        first.pause().stop().destroy();

        HSCashCenterManager.getInstance().startLotteryWheel(app, false);
        ActivityController<LotteryWheelActivity> second = Robolectric.buildActivity(LotteryWheelActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true);
        TextView remaining = second.get().findViewById(R.id.remaining_times);
        assertTrue(await(() -> ("剩余 " + user.plays + " 次").contentEquals(remaining.getText())));
        second.get().findViewById(R.id.spin_button).performClick();
        assertTrue(await(() -> user.plays == plays - 2));
        second.pause().stop().destroy();
    }

    /** "double" on the win's dialog shows the reward video; its reward doubles the win of 100 and opens the doubled win's dialog. */
    private void doubleTheWin(ActivityController<LotteryWheelActivity> controller, GetRewardNewDialog win, int coins) throws Exception {
        win.getView().findViewById(R.id.btnDouble).performClick();
        ((FullScreenAdBase) AdUtils.getInstance().getRewardAd()).notifyRewarded();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertTrue(await(() -> user.coins == coins + 100));
        assertTrue(await(() -> controller.get().getFragmentManager().findFragmentByTag("GetRewardDialog") != null));
    }

    /** A win's dialog fills its slot with a CashCenter native ad; "double" shows the FeastReward video, whose reward doubles the win. */
    @Test
    public void wheelWinDoublesThroughTheRewardedVideoAndShowsANativeAd() throws Exception {
        HSCashCenterManager.getInstance().startLotteryWheel(app, false);
        ActivityController<LotteryWheelActivity> controller = Robolectric.buildActivity(LotteryWheelActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        LotteryWheelActivity activity = controller.get();
        AdUtils ads = AdUtils.getInstance();
        assertTrue(await(() -> ads.checkHaveRewardVideo(activity) && ads.checkHaveNativeAd(activity)));
        user.lastWin = 100;
        int coins = user.coins;
        ((LotteryWheelLayout) activity.findViewById(R.id.lottery_layout)).onSpinResult(100, 1);
        shadowOf(Looper.getMainLooper()).idle();
        GetRewardNewDialog win = (GetRewardNewDialog) activity.getFragmentManager().findFragmentByTag("GetRewardNewDialog");
        NativeAdContainerView slot = (NativeAdContainerView) ((ViewGroup) win.getView().findViewById(R.id.ad_container)).getChildAt(0);
        assertNotEquals("ad title", ((TextView) slot.getAdTitleView()).getText().toString());
        doubleTheWin(controller, win, coins);
        Bundle args = activity.getFragmentManager().findFragmentByTag("GetRewardDialog").getArguments();
        assertEquals(1, args.getInt("bundle_key_reward_type"));
        assertTrue(args.getInt("bundle_key_rate") > 1);
    }

    /** A win's dialog that the system made again (after a rotation) still doubles the win through the video. */
    @Test
    public void aRecreatedWinDialogStillDoublesTheWin() throws Exception {
        HSCashCenterManager.getInstance().startLotteryWheel(app, false);
        ActivityController<LotteryWheelActivity> controller = Robolectric.buildActivity(LotteryWheelActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(await(() -> AdUtils.getInstance().checkHaveRewardVideo(controller.get())));
        user.lastWin = 100;
        int coins = user.coins;
        ((LotteryWheelLayout) controller.get().findViewById(R.id.lottery_layout)).onSpinResult(100, 1);
        shadowOf(Looper.getMainLooper()).idle();
        LotteryWheelActivity activity = controller.recreate().get();
        GetRewardNewDialog win = (GetRewardNewDialog) activity.getFragmentManager().findFragmentByTag("GetRewardNewDialog");
        doubleTheWin(controller, win, coins);
    }

    /** A loss shows the "no ad" dialog while the wheel's interstitial loads, and that interstitial once it is there. */
    @Test
    public void wheelLossShowsTheInterstitialOfItsPlacement() throws Exception {
        HSCashCenterManager.getInstance().startLotteryWheel(app, false);
        LotteryWheelActivity activity = Robolectric.buildActivity(LotteryWheelActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        LotteryWheelLayout wheel = activity.findViewById(R.id.lottery_layout);
        assertTrue(await(() -> {
            wheel.onSpinResult(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            return interstitialShown();
        }));
    }

    /** Whether the interstitial of the wheel's placement is on screen. */
    private static boolean interstitialShown() {
        return ShadowDialog.getShownDialogs().stream().map(dialog -> ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0))
                .anyMatch(view -> view instanceof TextView && "GDT 9000000000000021".contentEquals(((TextView) view).getText()));
    }

    /** The instruction page's "agree" opens the withdraw page; its rows and balance come from the backend. */
    private WithdrawActivity openWithdraw() throws Exception {
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        instruction.findViewById(R.id.btn_instruction_agree).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        TextView balance = activity.findViewById(R.id.withdraw_balance_tv);
        assertTrue(await(() -> balance.getText().toString().equals(String.format("%,d", user.coins))));
        return activity;
    }

    @Test
    public void withdrawIsSubmittedAndListedByMonth() throws Exception {
        user.coins = 60000;
        WithdrawActivity activity = openWithdraw();
        activity.findViewById(R.id.withdraw_list_item_1).performClick();
        activity.findViewById(R.id.withdraw_btn).performClick();
        assertTrue(await(() -> user.coins == 10000));
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitSuccessActivity.class.getName(), success.getComponent().getClassName());

        WithdrawRecordCNActivity records = Robolectric.buildActivity(WithdrawRecordCNActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = records.findViewById(R.id.rclv_content);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void withdrawBeyondTheBalanceShowsNotEnoughCoins() throws Exception {
        user.coins = 100;
        WithdrawActivity activity = openWithdraw();
        activity.findViewById(R.id.withdraw_list_item_2).performClick();
        activity.findViewById(R.id.withdraw_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("NotEnoughCoinDialog") != null);
        assertEquals(100, user.coins);
    }

    /** PayPal: the confirmed email submits the "cash" extra and opens the success page; the record page lists it. */
    @Test
    public void paypalWithdrawOpensSuccessAndIsListed() throws Exception {
        user.coins = 60000;
        Intent intent = new Intent(app, WithdrawInfoActivity.class).putExtra("cash", 5);
        WithdrawInfoActivity activity = Robolectric.buildActivity(WithdrawInfoActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.input_edit_text)).setText("a@b.com");
        activity.findViewById(R.id.submit_btn).performClick();
        activity.findViewById(R.id.withdraw_confirm_btn).performClick();
        assertTrue(await(() -> user.coins == 10000 && activity.isFinishing()));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawSuccessActivity.class.getName(), success.getComponent().getClassName());
        Robolectric.buildActivity(WithdrawSuccessActivity.class, success).setup();

        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = records.findViewById(R.id.withdraw_record_list);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == user.withdrawals.size()));
    }

    /** With consent the cash centre's start finds its feast; its events then reach the app's analytics and the feast backend under that cpid. */
    @Test
    public void loggedEventsReachTheAppsAnalyticsAndTheFeastBackend() throws Exception {
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cash-device");
        HSCashCenterManager.getInstance().init(app, new AppCashCenterCallback(), false);
        assertTrue(await(() -> FeastStore.getInstance().findFeastByCpid(app, 1003) != null));
        HSCashCenterManager.getInstance().logEvent("CashCenter_Wallet_Clicked", "Wheel");
        assertTrue(await(() -> {
            synchronized (FeastHandler.EVENTS) {
                return FeastHandler.EVENTS.stream().anyMatch(event -> "CashCenter_Wallet_Clicked".equals(event.get("event_name"))
                        && "1003".equals(event.get("cpid")) && event.get("extension").contains("Wheel"));
            }
        }));
        assertTrue(await(() -> AnalyticsTest.count("CashCenter_Wallet_Clicked") == 1));
    }
}
