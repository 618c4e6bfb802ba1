package com.tormerio.permission;

/** Names the listener side of the permission service in its log lines. */
public class PermissionListenerOwner {
}
