package com.bravivia.android.hxzksyjg_xj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Starts the stub server for a test and waits for background work to show on the main thread. */
public final class TestUtil {

	/** Also forgets the last tap, so a test's first tap is never taken for a double click. */
	public static String server() {
		try {
			Field last = DateUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return StubServer.start();
	}

	/** Starts the screen that the intent names; type says which screen that must be. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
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
