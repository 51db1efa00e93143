// Stand-in for the Adjust SDK's Adjust: keeps what it receives instead of sending it.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {
    /** Events tracked after onCreate, in order. */
    public static List<AdjustEvent> tracked = Collections.synchronizedList(new ArrayList<>());
    /** Flipped by onResume/onPause. */
    public static boolean resumed;
    /** The config given to onCreate, or null before it. */
    public static AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        // Keeps the event in tracked instead of sending it to Adjust, so nothing leaves the
        // process.
        if (config != null && event != null) tracked.add(event);
    }
}
