package com.bm.api.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the running loaders that have listeners: once a second it works out each one's speed
 * and percent and tells their listeners on the main thread, and the total speed to the total
 * listener. A loader that has stopped gets a last report and is dropped.
 */
public class Observer {
	private static final long PERIOD = 1000;
	private static Observer sObserver;
	private static VelocityListener sTotalVelocityListener;

	private final List<Loader> mLoaders = new ArrayList<Loader>();
	private Thread mThread;

	public static synchronized Observer get() {
		if (sObserver == null) {
			sObserver = new Observer();
		}
		return sObserver;
	}

	public static void registerTotalVelocity(VelocityListener listener) {
		sTotalVelocityListener = listener;
	}

	/**
	 * Forgets every loader and the total listener.
	 */
	public static void clear() {
		sTotalVelocityListener = null;
		Observer observer = get();
		synchronized (observer) {
			observer.mLoaders.clear();
		}
	}

	public synchronized void registerLoader(Loader loader) {
		if (!mLoaders.contains(loader)) {
			mLoaders.add(loader);
		}
		if (mThread == null) {
			mThread = new Thread("Observer") {
				public void run() {
					while (tick()) {
						try {
							sleep(PERIOD);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			};
			mThread.setDaemon(true);
			mThread.start();
		}
	}

	/**
	 * One report; false once no loader is left, which ends the thread.
	 */
	private boolean tick() {
		List<Loader> loaders;
		synchronized (this) {
			if (mLoaders.isEmpty()) {
				mThread = null;
				return false;
			}
			loaders = new ArrayList<Loader>(mLoaders);
		}
		long total = 0;
		for (final Loader loader : loaders) {
			loader.mCurrentVelocity = loader.mCurrentSize - loader.mLastSize;
			loader.mLastSize = loader.mCurrentSize;
			if (loader.mTotalSize > 0) {
				loader.mCurrentProgress = (int) (loader.mCurrentSize * 100 / loader.mTotalSize);
			}
			total += loader.mCurrentVelocity;
			final int progress = loader.mCurrentProgress;
			final long size = loader.mCurrentSize;
			final long velocity = loader.mCurrentVelocity;
			Loader.mMainThread.post(new Runnable() {
				public void run() {
					if (loader.mProgressListener != null) {
						loader.mProgressListener.onProgress(progress, size, loader.mTotalSize);
					}
					if (loader.mVelocityListener != null) {
						loader.mVelocityListener.onVelocity(velocity);
					}
				}
			});
			if (!loader.isRuning) {
				synchronized (this) {
					mLoaders.remove(loader);
				}
			}
		}
		final VelocityListener totalListener = sTotalVelocityListener;
		if (totalListener != null) {
			final long totalVelocity = total;
			Loader.mMainThread.post(new Runnable() {
				public void run() {
					totalListener.onVelocity(totalVelocity);
				}
			});
		}
		return true;
	}
}
