/*
 * Robolectric tests of SaveActivity's Save and Share buttons. Each test puts a 320×240 bitmap in
 * the static TempImage.b and then builds the activity. After the clicks, the tests look at the PNG
 * files under TwinCam on external storage, the toast, what went to the media store and the share
 * chooser.
 */
package com.soldevel.twincam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

	// The phone's media store takes the file path that an app targeting SDK 23 gives;
	// Robolectric's fake one refuses it, so the test records what is registered instead.
	@Before
	public void recordMediaStoreInserts() {
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
	}

	private static SaveActivity openWithJoinedPicture() {
		// The bitmap is set before the activity is built, so the picture is in place from creation
		// on.
		TempImage.b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		return Robolectric.buildActivity(SaveActivity.class).setup().get();
	}

	private static String[] saved() {
		// list gives null when the TwinCam folder does not exist, as in the unwritable-card test.
		// An empty array is returned then, so the assertions compare rather than throw.
		String[] names = new File(Environment.getExternalStorageDirectory(), "TwinCam").list();
		return names == null ? new String[0] : names;
	}

	@Test
	public void saveWritesTheNextFreeNumberAndRegistersIt() {
		SaveActivity save = openWithJoinedPicture();
		save.Save.performClick();
		// The first save gets number 0, and the second must get 1, as TwinCam1.png below shows, so
		// a taken number is not reused.
		assertArrayEquals(new String[] { "TwinCam0.png" }, saved());
		assertEquals("Image is Saved", ShadowToast.getTextOfLatestToast());
		// get(0) is the first insert, which must go to the external images table.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(save.getContentResolver()).getInsertStatements().get(0).getUri());

		save.Save.performClick();
		assertEquals(2, saved().length);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "TwinCam/TwinCam1.png").length() > 0);
	}

	@Test
	public void shareSendsTheSavedFileAndSavesItOnce() {
		SaveActivity save = openWithJoinedPicture();
		save.Share.performClick();
		// After the second click there is still only TwinCam0.png, so a second share reuses the
		// file saved by the first.
		save.Share.performClick();
		assertArrayEquals(new String[] { "TwinCam0.png" }, saved());

		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image!", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream is a file Uri pointing at the saved PNG itself.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "TwinCam/TwinCam0.png")),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareSendsNothingWhenTheCardCannotBeWritten() {
		// Moving external storage to a path that does not exist makes the writes fail. Share must
		// then start no activity, even after Save was clicked first.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/no-sd-card"));
		SaveActivity save = openWithJoinedPicture();
		save.Save.performClick();
		save.Share.performClick();
		assertNull(shadowOf(save).getNextStartedActivity());
	}
}
