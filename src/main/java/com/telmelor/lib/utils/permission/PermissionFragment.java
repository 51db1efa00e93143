/*
 * PermissionHelper adds this fragment after setting its permissions and listener fields. onCreate
 * asks the system, and onRequestPermissionsResult splits the answer, removes the fragment and
 * reports granted before denied. The fields are not saved, so a fragment the system recreates has
 * no permissions and removes itself.
 */
package com.telmelor.lib.utils.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that makes one permission request and hands the answer to the listener.
 */
public class PermissionFragment extends Fragment {

    static final String TAG = "hk_permission";
    static final int REQUEST_CODE = 1024;

    String[] permissions;
    PermissionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = true;
        for (int i = 0; i < asked.length; i++) {
            // Also guarded by length: an interrupted request can return fewer results than
            // permissions asked, and the missing ones count as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(asked[i]);
            } else {
                denied.add(asked[i]);
                // never stays true only when no denied permission has a rationale to show. One
                // permission that can still be asked makes it false.
                never &= !shouldShowRequestPermissionRationale(asked[i]);
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            listener.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            listener.onDenied(denied, never);
        }
    }
}
