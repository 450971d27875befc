/*
 * Runs the app's launch path under Robolectric: the splash screen is built, and once it starts the
 * next activity, the main screen is built from that intent. After two seconds of main-thread time,
 * the whole window is drawn into a bitmap, saved as screens/home.png in the build directory, and
 * its visible texts are printed. Native graphics mode makes the drawing real, and the fixed
 * qualifiers give it a fixed size.
 */
package com.bravivia.android.hxzksyjg_xj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.activity.MainActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SplashActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app from its launcher (SplashActivity) into the Home tab against the
 * stub server, writes target/screens/home.png and prints the screen's texts.
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + TestUtil.server());
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		// peekNextStartedActivity leaves the intent queued, so the next line can still take it.
		TestUtil.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent main = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(MainActivity_.class, main).setup().get();
		// idleFor advances the paused main looper's clock by two seconds, running every post due
		// by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = home.getWindow().getDecorView();
		// Setup has already laid out the decor view, so at 360x640dp and xhdpi (density 2) the
		// bitmap is 720x1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// the build directory (target/ unless -DbuildDir says otherwise) holds test-classes
		File build = new File(StartApp.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
		File png = new File(build, "screens/home.png");
		// mkdirs lets the stream open even on the first run, before screens/ exists.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
		print(root);
	}

	/**
	 * Prints only TextViews that have text and some part on screen; getGlobalVisibleRect is false
	 * when a view is fully clipped. A hidden view skips its whole subtree.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
