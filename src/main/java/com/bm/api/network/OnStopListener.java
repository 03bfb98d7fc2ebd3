package com.bm.api.network;

/**
 * Told on the main thread when a loader's transfer ends: true when the whole file arrived.
 */
public interface OnStopListener {
	public void onStop(boolean isComplete);
}
