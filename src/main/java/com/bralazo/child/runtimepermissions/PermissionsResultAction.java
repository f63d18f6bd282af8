package com.bralazo.child.runtimepermissions;

/**
 * What happens after PermissionsManager asked for permissions: onGranted when every permission
 * is granted, otherwise onDenied with the first permission that was refused. Both run on the
 * main thread.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    /**
     * permission is the first refused one, or "" when the request was interrupted.
     */
    public abstract void onDenied(String permission);
}
