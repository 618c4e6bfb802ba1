/*
 * Asks for phone and contacts runtime permissions and reads back which of them were granted.
 * requestPhonePermissions checks READ_PHONE_STATE and READ_CONTACTS, requests only the missing
 * groups under request code 0x16C, and reports which were missing. The activity then passes its
 * permission result to onRequestResult, which forwards it to PermissionUtils and reads the grants
 * for that same code. Both methods return a two-element array with phone first and contacts
 * second.
 */
package app.callui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.superapps.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {
    /**
     * The SDK level picks the array once, at class load, so ANSWER_PHONE_CALLS is only requested
     * on API 26 and above.
     */
    public static final String[] PHONE_PERMISSIONS = Build.VERSION.SDK_INT >= 26 ? new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.ANSWER_PHONE_CALLS"} : new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"};

    /**
     * Any other request code yields {false, false}, and a permission missing from the arrays
     * leaves its flag false. Only READ_PHONE_STATE decides the phone flag, even when other phone
     * permissions in the same request were denied.
     */
    public static boolean[] onRequestResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

        boolean phoneGranted = false, contactGranted = false;

        switch (requestCode) {
            case 0x16C:
                // If a permission appears twice, its last entry wins.
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                        phoneGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    } else if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
                        contactGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    }
                }
                break;
        }

        return new boolean[]{phoneGranted, contactGranted};
    }

    public static boolean[] requestPhonePermissions(Activity activity) {
        boolean innerPhonePermissionDenied = false, contactDenied = false;

        // READ_PHONE_STATE alone decides whether the whole phone group is requested.
        int innerCallPermission = PermissionUtils.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int contactPermission = PermissionUtils.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);

        if (innerCallPermission == PackageManager.PERMISSION_DENIED) {
            innerPhonePermissionDenied = true;
        }

        if (contactPermission == PackageManager.PERMISSION_DENIED) {
            contactDenied = true;
        }

        List<String> permissions = new ArrayList<>();
        if (innerPhonePermissionDenied) {
            // With READ_PHONE_STATE missing on API 26, this adds CALL_PHONE, READ_PHONE_STATE and
            // ANSWER_PHONE_CALLS.
            permissions.addAll(Arrays.asList(PHONE_PERMISSIONS));
        }

        if (contactDenied) {
            permissions.add(Manifest.permission.READ_CONTACTS);
        }

        // When both are already held, no request is made, so no result callback follows.
        if (!permissions.isEmpty()) {
            PermissionUtils.requestPermissions(activity, permissions.toArray(new String[0]), 0x16C);
        }

        // Here true means denied at check time, the reverse of onRequestResult, where true means
        // granted.
        return new boolean[]{innerPhonePermissionDenied, contactDenied};
    }
}
