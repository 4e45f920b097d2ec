/*
 * Static wrappers that send MainActivity's runtime permission checks, rationale queries and
 * requests to the Activity methods added in Android 6; MainActivity calls them only on that level
 * or above.
 */
package jp.garmerix.bizrails;

public final class MainActivityPermissions {
    public static int checkPermission(MainActivity instance, String permission){
        return instance.checkSelfPermission(permission);
    }

    public static void requestPermissions(MainActivity instance, String[] permissions, int requestCode){
        instance.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRationale(MainActivity instance, String permission){
        return instance.shouldShowRequestPermissionRationale(permission);
    }
}
