package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.bravoria.jalmezo.permissions.PhoneOppoGuideActivity;
import com.bravoria.jalmezo.permissions.SettingPermissionsGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import app.callui.PermissionHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runtime permissions: checks by group, the settings page with its guide, the Oppo guides. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuidesTest {

    /** A group's denied names keep their order; perms_overlay goes to the overlay check. */
    @Test
    public void groupCheckListsDeniedNamesIncludingOverlay() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PermissionGroup group = new PermissionGroup();
        group.name = "call";
        group.permissions = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, "perms_overlay"};
        PermissionChecker checker = new PermissionChecker(Arrays.asList(group));

        assertEquals(Arrays.asList(Manifest.permission.READ_CALL_LOG, "perms_overlay"), checker.getDeniedPermissionsForGroup("call"));
    }

    /** The app's details page opens at once, its guide screen one second later. */
    @Test
    public void appSettingsThenGuideScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PermissionUiHelper.openAppSettings(activity, true);

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SettingPermissionsGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** On N and up the phone guide opens; its button closes it. */
    @Test
    public void phoneGuideOpensAndCloses() {
        OppoGuideLauncher.openPhoneGuide();

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PhoneOppoGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(PhoneOppoGuideActivity.class).setup().get();
        guide.findViewById(com.bravoria.jalmezo.permissions.R.id.acb_phone_oppo_guide_ok).performClick();
        assertTrue(guide.isFinishing());
    }

    /** The phone+contacts answer is read by name, whatever the order. */
    @Test
    public void phoneRequestResultParsedByName() {
        boolean[] granted = PermissionHelper.onRequestResult(null, 0x16C,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertArrayEquals(new boolean[]{true, false}, granted);
    }
}
