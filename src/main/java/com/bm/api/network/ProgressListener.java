package com.bm.api.network;

/**
 * Told on the main thread, about once a second while a loader runs, of its percent done and its
 * bytes loaded of the total (-1 when unknown).
 */
public interface ProgressListener {
	public void onProgress(int percent, long loadedSize, long totalSize);
}
