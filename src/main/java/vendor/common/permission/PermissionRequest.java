package vendor.common.permission;

/** A permission request an activity holds while it runs; released through PermissionManager. */
public class PermissionRequest {
}
