package org.apache.cordova;

import android.app.Activity;

/**
 * Stand-in for Cordova's host interface given to plugins: the activity that hosts the page, and
 * the host's share of the messages posted to the plugins.
 */
public interface CordovaInterface {
    Activity getActivity();

    Object onMessage(String id, Object data);
}
