/*
 * Stand-in for a runtime-permission helper library's callback (runtime.permission.core): the same
 * callback as app.permission.request.PermissionCallback under this package's name.
 */
package runtime.permission.core;

public interface PermissionCallback extends app.permission.request.PermissionCallback {
}
