package com.bravivia.android.hxzksyjg_xj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stub server for a test and waits for background work to show on the main thread. */
public final class TestUtil {

	public static String server() {
		return StubServer.start();
	}

	/** Runs the main looper until cond holds, for at most 10 s. */
	public static void idleUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
