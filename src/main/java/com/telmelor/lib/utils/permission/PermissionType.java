/*
 * Permission groups for PermissionHelper.permission. Each array is added whole, so its entries are
 * asked for together.
 */
package com.telmelor.lib.utils.permission;

public class PermissionType {

    public static final String[] STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final String[] PHONE = {"android.permission.READ_PHONE_STATE"};
}
