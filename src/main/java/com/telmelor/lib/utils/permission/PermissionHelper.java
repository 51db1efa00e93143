/*
 * Fluent builder for a runtime permission request. with takes the activity, and permission adds
 * whole groups such as PermissionType.STORAGE. request answers at once when all are held, or else
 * adds a PermissionFragment that asks the system. Below API 23 isGranted is always true, so
 * request always answers synchronously there.
 */
package com.telmelor.lib.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.telmelor.lib.utils.VersionCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions. The answer comes back to a headless fragment, so the activity
 * needs no code for it.
 */
public class PermissionHelper {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String[]... groups) {
        for (String[] group : groups) {
            // Duplicates are kept, so a group passed twice is asked for twice.
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public void request(PermissionListener listener) {
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            // The listener receives the builder's own list, not a copy.
            listener.onGranted(permissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.listener = listener;
        // commitAllowingStateLoss lets the request go ahead even after the activity has saved its
        // state. The fragment's onCreate then runs later, not during this call.
        activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String[] permissions) {
        if (!VersionCheck.isEnabled()) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the app's page in the system settings.
     */
    public static void openSettings(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (newTask) {
            // Needed when context is not an Activity, because starting an activity from any other
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
