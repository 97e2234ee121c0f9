package app.sync;

/** Tells LoginController whether the call-log permissions are granted. */
public interface PermissionChecker {
    boolean hasCallLogPermission();
}
