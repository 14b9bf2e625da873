/*
 * Stand-in for a runtime-permission helper library's callback (app.permission.request): told
 * whether the permission asked for was granted.
 */
package app.permission.request;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
