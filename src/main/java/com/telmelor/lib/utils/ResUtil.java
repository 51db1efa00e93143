/*
 * Turns resource names into ids with getIdentifier against the context's package, with one wrapper
 * per resource type, so code can find layouts, views and strings by name. An unknown name gives 0,
 * and only stringValue checks for it.
 */
package com.telmelor.lib.utils;

import android.content.Context;

/**
 * Resource ids by name, in the app's own package.
 */
public class ResUtil {

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int view(Context context, String name) {
        return id(context, name, "id");
    }

    public static int string(Context context, String name) {
        return id(context, name, "string");
    }

    public static int drawable(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int style(Context context, String name) {
        return id(context, name, "style");
    }

    /**
     * The string's text, or null when there is no such string.
     */
    public static String stringValue(Context context, String name) {
        int id = string(context, name);
        // Checked because getString(0) would throw Resources.NotFoundException.
        return id == 0 ? null : context.getString(id);
    }
}
