package app.screenflash;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.bravoria.call.themes.GifAnimationView;
import com.bravoria.call.themes.LEDAnimationView;
import com.bravoria.call.themes.NoneAnimationView;
import com.bravoria.call.themes.StaticImageView;
import com.bravoria.call.themes.TechnologicalAnimationView;
import com.bravoria.call.themes.ThemeViews;
import com.bravoria.call.themes.Type;
import com.bravoria.call.themes.VideoAnimationView;
import com.bravoria.call.utils.MediaDirectory;
import com.jalmezo.smooth.dialer.cn.R;
import com.jalmezo.smooth.dialer.cn.activity.JalmeZoActivity;
import com.jalmezo.smooth.dialer.cn.activity.PopularThemeActivity;
import com.jalmezo.smooth.dialer.cn.activity.ThemePreviewActivity;
import com.jalmezo.smooth.dialer.cn.contact.ContactDBHelper;
import com.superapps.util.Preferences;
import com.tormerio.commons.notification.NotificationCenter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.callui.VideoPlayer;
import app.common.AppPreferences;
import app.flash.FlashController;
import app.torch.FlashlightManager;
import app.screenflash.theme.AppliedThemeStore;
import app.screenflash.theme.ThemeLoadCallback;
import app.screenflash.theme.ThemeManager;
import pl.droidsonroids.gif.GifDrawable;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallFlashThemesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackends() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopBackends() {
        StandInServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> names(List<ThemeItem> themes) {
        List<String> names = new ArrayList<>();
        for (ThemeItem theme : themes) {
            names.add(theme.getName());
        }
        return names;
    }

    @Test
    public void catalogueCachesBuiltInAndConfigThemesAndReloadsOnLocaleAndAlarm() throws Exception {
        // LED (index 0) is the applied theme and stays out; the config's video theme, NONE last.
        assertEquals(names(ThemeManager.getCachedThemeList()).toString(), "[Tech, Stars, Sun, Neon, Waves, None]");
        ThemeManager manager = ThemeManager.getInstance();
        assertTrue(manager.cachedThemes.get(4).isVideo());

        manager.cachedThemes.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, manager.cachedThemes.size());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(24 * AlarmManager.INTERVAL_HOUR, alarm.interval);
        manager.cachedThemes.clear();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, manager.cachedThemes.size());
    }

    @Test
    public void serverPagesLoadThroughThemeServiceAndUserPagesNeedASession() throws Exception {
        final List<Object> results = new ArrayList<>();
        ThemeLoadCallback callback = new ThemeLoadCallback() {
            @Override
            public void onError(String error) {
                results.add(error);
            }

            @Override
            public void onResult(boolean loadSuccess) {
                results.add(loadSuccess);
            }
        };
        ThemeManager manager = ThemeManager.getInstance();
        manager.loadAllThemes(true, callback);
        await(() -> results.size() == 1);
        assertEquals(true, results.get(0));
        assertEquals(names(manager.getAllThemeList()).toString(), "[Waves, Rain, Kitten]");
        assertTrue(manager.getAllThemeList().get(0).getMp4Url().endsWith("/themes/files/1001.mp4"));

        manager.loadCategoryThemes("2", true, callback);
        await(() -> results.size() == 2);
        assertEquals(names(manager.getPageThemes("2")).toString(), "[Kitten]");
        // Past the last page: no more themes, not an error.
        manager.loadCategoryThemes("2", false, callback);
        await(() -> results.size() == 3);
        assertEquals(false, results.get(2));

        manager.loadUserThemes(true, callback);
        await(() -> results.size() == 4);
        assertTrue(results.get(3) instanceof String);
    }

    /** The theme list's rows, laid out. */
    private static RecyclerView rows(PopularThemeActivity activity) {
        RecyclerView recycler = activity.recyclerView;
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        return recycler;
    }

    private static View preview(View row) {
        return ((ViewGroup) row.findViewById(R.id.theme_preview_container)).getChildAt(0);
    }

    @Test
    public void launcherOpensTheThemeListWhichListsAndPreviewsThemesInOrder() {
        AppPreferences.getInstance().putBoolean("pref_user_is_agree_privacy", true);
        JalmeZoActivity home = Robolectric.buildActivity(JalmeZoActivity.class).setup().get();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PopularThemeActivity.class.getName(), list.getComponent().getClassName());

        PopularThemeActivity activity = Robolectric.buildActivity(PopularThemeActivity.class, list).setup().get();
        assertEquals(names(activity.themes).toString(), "[Tech, Stars, Sun, Neon, Waves, None]");
        View first = rows(activity).getChildAt(0);
        assertTrue(preview(first) instanceof TechnologicalAnimationView);

        first.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Tech", ThemeItem.fromJson(preview.getStringExtra(ThemePreviewActivity.EXTRA_THEME)).getName());
    }

    @Test
    public void previewAppliesTheThemeAndTurnsTheFlashOn() {
        ThemeItem stars = ThemeManager.getCachedThemeList().get(1);
        final List<String> posts = new ArrayList<>();
        NotificationCenter.addObserver("NOTIFY_CHANGE_SCREEN_FLASH", (name, bundle) -> posts.add(name));
        ThemePreviewActivity activity = Robolectric.buildActivity(ThemePreviewActivity.class,
                new Intent(app, ThemePreviewActivity.class).putExtra(ThemePreviewActivity.EXTRA_THEME, stars.toPrefTypeString()))
                .setup().get();
        assertFalse(FlashPrefs.isFlashEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_ad_title).getVisibility());
        // The ad slot holds an express ad view of the app's express placement.
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.theme_ad_content)).getChildAt(0)
                instanceof lib.sdk.ads.express.ExpressAdView);

        activity.findViewById(R.id.apply_button).performClick();
        assertEquals(stars.getIndex(), FlashPrefs.getInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1));
        assertTrue(FlashPrefs.isFlashEnabled());
        assertEquals(1, posts.size());
        // FlashListener's events: the selection recorded, the new-user log done once.
        Preferences settings = Preferences.get("screen_flash_settings");
        assertEquals(String.valueOf(Type.STARS), settings.getString("last_selected_theme", ""));
        assertTrue(Preferences.get("desktop.prefs").getBoolean("flash_show_log_once", false));
        assertTrue(activity.isFinishing());
        assertEquals(stars.getName(), AppliedThemeStore.getInstance().findThemeById(Type.STARS).getName());
        ThemeManager.getInstance().markThemeStates(ThemeManager.getCachedThemeList());
        assertTrue(ThemeManager.getCachedThemeList().get(1).isSelected());
    }

    /** The theme view of the flash that a ringing call brings up; the call then ends. */
    private View ringingThemeView() {
        Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        app.sendBroadcast(new Intent(phoneState).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View theme = ((ViewGroup) windows.get(windows.size() - 1).findViewById(R.id.flash_theme_container)).getChildAt(0);
        app.sendBroadcast(phoneState.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        return theme;
    }

    @Test
    public void ringingCallShowsTheDefaultThemeThenTheOneAppliedInTheList() {
        ShadowSettings.setCanDrawOverlays(true);
        FlashPrefs.setFlashEnabled(true);
        // Nothing applied yet: the host's default theme, LED.
        assertTrue(ringingThemeView() instanceof LEDAnimationView);

        PopularThemeActivity list = Robolectric.buildActivity(PopularThemeActivity.class).setup().get();
        rows(list).getChildAt(0).performClick();
        Robolectric.buildActivity(ThemePreviewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get()
                .findViewById(R.id.apply_button).performClick();
        assertTrue(ringingThemeView() instanceof TechnologicalAnimationView);
    }

    @Test
    public void gifThemesShowTheirGifOnceItIsDownloaded() throws Exception {
        GifAnimationView stars = (GifAnimationView) preview(rows(Robolectric.buildActivity(PopularThemeActivity.class).setup().get()).getChildAt(1));
        await(() -> stars.getDrawable() instanceof GifDrawable);
        assertTrue(new File(MediaDirectory.getDirectory(), "Gif_1").exists());
    }

    @Test
    public void eachThemeTypeShowsItsViewAndTheVideoPlaysThroughVideoPlayer() {
        Class<?>[] views = {LEDAnimationView.class, TechnologicalAnimationView.class, GifAnimationView.class,
                GifAnimationView.class, GifAnimationView.class, VideoAnimationView.class, NoneAnimationView.class};
        List<Type> catalogue = Type.values();
        for (int i = 0; i < views.length; i++) {
            assertEquals(views[i], ThemeViews.create(app, catalogue.get(i)).getClass());
        }
        assertEquals(StaticImageView.class, ThemeViews.create(app, Type.STATIC_IMAGE).getClass());

        String url = catalogue.get(5).getMp4Url();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
        VideoAnimationView video = (VideoAnimationView) ThemeViews.create(app, catalogue.get(5));
        video.play();
        video.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 100, 100);
        assertEquals(url, VideoPlayer.getInstance().getUrl());
        video.release();
        assertTrue(VideoPlayer.getInstance().isReleased());
    }

    @Test
    public void contactThemeTableIsCreatedAndRecreatedOnUpgrade() {
        ContactDBHelper helper = new ContactDBHelper(app);
        helper.getWritableDatabase().execSQL("INSERT INTO theme (name, number, theme_id) VALUES (?, ?, ?)", new Object[]{"Ann", "123", 3});
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "theme"));
    }

    @Test
    public void smsBlinksTheTorchOnlyWhileItsSwitchIsOn() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");

        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(FlashController.getInstance().isRunning());

        app.getSharedPreferences("desktop.prefs", 0).edit().putBoolean("led_flash_sms_enable", true).commit();
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(FlashController.getInstance().isRunning());
        await(() -> FlashlightManager.getInstance().isOn());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(FlashController.getInstance().isRunning());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
