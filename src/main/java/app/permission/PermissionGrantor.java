/*
 * Declares one no-argument, no-result grant action.
 */
package app.permission;

public interface PermissionGrantor {
    void grant();
}
