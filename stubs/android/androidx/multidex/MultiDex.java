// Stand-in for androidx MultiDex: nothing to install on these API levels.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Does nothing on any API level, whereas androidx loads secondary dex files below API 21.
     */
    public static void install(Context context) {
    }
}
