package com.bm.api.network;

/**
 * Told on the main thread, about once a second, of the bytes loaded in the last second.
 */
public interface VelocityListener {
	public void onVelocity(long bytesPerSecond);
}
