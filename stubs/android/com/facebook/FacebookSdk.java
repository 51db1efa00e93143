// Stand-in for the Facebook SDK's FacebookSdk: the real SDK initializes itself at app start.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        // Always true; the SDK reports whether initialization ran.
        return true;
    }
}
