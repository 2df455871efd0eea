/*
 * Callback that receives the outcome of a runtime permission request.
 */
package melnelin;

public interface PermissionResultCallback {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
