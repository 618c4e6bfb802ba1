package app.permission;

/** A named group of permissions that PermissionChecker checks together. */
public class PermissionGroup {
    public String name;
    public String[] permissions;
}
