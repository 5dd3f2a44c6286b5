/*
 * Test helpers that play the phone around the app. startApp grants the permissions and opens the
 * start screen. next turns the last intent an activity sent into a running activity, so tests walk
 * from screen to screen. put and image lay out files as <web>/<host>/<path>, the layout that
 * WebHosts serves. until lets background work posted to the main looper finish before a check.
 */
package com.soldevel.twincam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the phone does around the app in the tests: permissions, launching, the web's files, waiting. */
class Host {

	static StartActivity startApp() {
		// The permissions are granted before the activity is built, so StartActivity finds them
		// held and skips its request and toast.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/** The activity that the given one started last, launched as the phone would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call yields a later
		// intent, or null when none is left.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// fail throws, so a missing intent or one for another class never reaches the build below.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail(from + " did not start " + type.getSimpleName() + ": " + intent);
		}
		// The new activity is built from the started intent itself, so it gets that intent's
		// extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// The deadline is 10000 ms and each round sleeps 20 ms, so done is checked about 500 times
		// before the failure.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			// Running the queued main-looper tasks first lets results posted from background
			// threads take effect before done is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	static void put(File web, String hostAndPath, String content) throws IOException {
		put(web, hostAndPath, content.getBytes(StandardCharsets.UTF_8));
	}

	static void put(File web, String hostAndPath, byte[] content) throws IOException {
		File file = new File(web, hostAndPath);
		// For example, "promo-host.example/switch.php" creates the folder promo-host.example under
		// web before the file is written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}

	static byte[] image(String format, int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is a blank RGB picture of the given size, encoded in the named format, such as
		// 64×64 PNG bytes.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}
}
