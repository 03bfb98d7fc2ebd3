package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for the Vitamio player's library check: sets the player up when that has not been
 * done yet (nothing to unpack for Android's own MediaPlayer) and lets the activity go on.
 */
public class LibsChecker {

    public static boolean checkVitamioLibs(Activity ctx) {
        if (!Vitamio.isInitialized(ctx)) {
            return Vitamio.initialize(ctx, 0);
        }
        return true;
    }
}
