/*
 * Answer to a PermissionHelper request, split into what was granted and what was denied. One
 * request can produce both calls, with granted first.
 */
package com.telmelor.lib.utils.permission;

import java.util.List;

public interface PermissionListener {

    /**
     * isAll: every permission asked for was granted.
     */
    void onGranted(List<String> permissions, boolean isAll);

    /**
     * never: the denial is for good; the system will not ask again for these permissions.
     */
    void onDenied(List<String> permissions, boolean never);
}
