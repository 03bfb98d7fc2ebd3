package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for the Vitamio player's library loader. The stand-in plays through Android's own
 * MediaPlayer, so there are no native libraries to unpack: initialize only records that the
 * player was set up in this process.
 */
public class Vitamio {
    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static boolean initialize(Context context, int rawId) {
        initialized = true;
        return true;
    }
}
