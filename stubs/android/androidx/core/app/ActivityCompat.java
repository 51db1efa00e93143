// Stand-in for androidx ActivityCompat: hands on to the platform Activity.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // Forwards on every API level, whereas androidx returns false below API 23.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
