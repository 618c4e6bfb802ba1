package app.util;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.bravoria.call.R;
import com.tormerio.app.framework.HSApplication;

import app.analytics3.Analytics;
import app.screenflash.ScreenFlashManager;
import app.call.flash.theme.FlashResult;

import java.util.regex.Pattern;

/**
 * Helpers for call flash options, layout direction and analytics events.
 */
public class DisplayUtils {
    /**
     * Evaluated once, when the class loads.
     */
    public static final boolean isApi18OrLater = android.os.Build.VERSION.SDK_INT >= 18;
    private static final Pattern trimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Get an existing option and its properties.
     *
     * @param flashId The show's ID
     * @return The found option, or null if none matches
     */
    public static FlashResult findItemByType(int flashId) {
        // Special id: an option with the built-in answer and refuse icons
        if (flashId == -1995) {
            // A new object is built on every call, so each caller gets its own instance.
            FlashResult item = new FlashResult();
            item.setAnswerIcon(String.valueOf(R.drawable.acb_phone_call_answer));
            item.setRefuseIcon(String.valueOf(R.drawable.acb_phone_call_refuse));
            item.setStyle(2);
            return item;
        }

        // Special id: the default option
        if (flashId == 20000) {
            return FlashResult.DEFAULT;
        }

        // Returns the first option whose type matches, so later duplicates are never reached.
        for (final FlashResult option : FlashResult.getAll()) {
            if (option.getType() == flashId) {
                return option;
            }
        }

        return null;
    }

    @TargetApi(17)
    public static boolean isRtl() {
        Resources resources = HSApplication.getContext().getResources();
        // The level check short-circuits, so getLayoutDirection is never called below API 17. On
        // those devices this returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    public static void logFlashEvent(String type) {
        // Logs only while screen flash is enabled. Device brand, model and SDK level are sent
        // along with the reason.
        if (ScreenFlashManager.getInstance().enabled) {
            Analytics.logEventWithParams("ScreenFlash_Test",
                    "Reason", type,
                    "Brand", Build.BRAND,
                    "Model", Build.MODEL,
                    "Version", String.valueOf(Build.VERSION.SDK_INT));
        }

    }
}
