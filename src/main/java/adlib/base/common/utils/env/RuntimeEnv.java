package adlib.base.common.utils.env;

/**
 * Whether the app runs where a failed install start must not be recorded: only in the process
 * that owns the ad provider's records is it recorded, and there is only one process here.
 */
public class RuntimeEnv {
    public static boolean shouldSkipInstallRecord() {
        return false;
    }
}
