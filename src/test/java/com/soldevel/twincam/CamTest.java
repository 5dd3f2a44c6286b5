package com.soldevel.twincam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CamTest.PhotoCamera.class)
public class CamTest {

	/** The phone's camera: each shot delivers the next photo that the test gave it. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		static final Deque<byte[]> photos = new ArrayDeque<byte[]>();
		// the cameras that another app holds
		static final Set<Integer> busy = new HashSet<Integer>();
		@RealObject
		Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(photos.poll(), camera);
		}

		@Implementation
		protected static Camera open(int cameraId) {
			if (busy.contains(cameraId)) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(cameraId);
		}

		// like the phone's, a released camera can't be used
		@Implementation
		protected void stopPreview() {
			if (isReleased()) {
				throw new RuntimeException("Camera is being used after Camera.release() was called");
			}
			super.stopPreview();
		}
	}

	@Before
	public void noCameraIsHeld() {
		PhotoCamera.busy.clear();
	}

	private static void surface(Cam cam, boolean created) {
		for (SurfaceHolder.Callback callback : shadowOf(cam.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(cam.surfaceHolder);
			} else {
				callback.surfaceDestroyed(cam.surfaceHolder);
			}
		}
	}

	private static Cam openCamera() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		StartActivity start = Host.startApp();
		start.start.performClick();
		Cam cam = Host.next(start, Cam.class);
		surface(cam, true);
		return cam;
	}

	private static String drawn(Bitmap bitmap) {
		return shadowOf(bitmap).getDescription();
	}

	@Test
	public void twoShotsJoinTheLeftHalfOfOneAndTheRightHalfOfTheOther() throws Exception {
		Cam cam = openCamera();
		PhotoCamera.photos.add(Host.image("jpg", 400, 300));
		PhotoCamera.photos.add(Host.image("jpg", 600, 200));
		int width = cam.left.getWidth(), height = cam.left.getHeight();

		cam.captureButton.performClick();
		Bitmap left = ((BitmapDrawable) cam.left.getBackground()).getBitmap();
		assertEquals(width, left.getWidth());
		assertEquals(height, left.getHeight());
		assertTrue(drawn(left), drawn(left).contains("taken from Rect(0, 0 - 200, 300)"));

		cam.captureButton.performClick();
		Bitmap joined = TempImage.b;
		assertEquals(2 * width, joined.getWidth());
		assertEquals(height, joined.getHeight());
		assertTrue(drawn(joined), drawn(joined).contains("taken from Rect(300, 0 - 600, 200) at (" + width + ",0)\n"));
		assertTrue(drawn(joined), drawn(joined).endsWith("\n" + drawn(left)));
		Host.next(cam, SaveActivity.class);
	}

	@Test
	public void switchSwapsBackAndFrontWhenThereAreTwoCameras() {
		Cam cam = openCamera();
		cam.CamSwitch.performClick();
		assertEquals("NO Secondary Camera", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		cam.CamSwitch.performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(cam.camera).isPreviewing());
		cam.CamSwitch.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(cam.camera).isPreviewing());
	}

	@Test
	public void aCameraThatAnotherAppHoldsCrashesNothing() {
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		PhotoCamera.busy.add(1);
		Cam cam = openCamera();
		cam.CamSwitch.performClick();
		cam.captureButton.performClick();
		assertNull(ShadowProgressDialog.getLatestDialog());
		cam.CamSwitch.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(cam.camera).isPreviewing());

		// the screen is left, and shown again while both cameras are held
		surface(cam, false);
		PhotoCamera.busy.add(0);
		surface(cam, true);
		cam.captureButton.performClick();
		surface(cam, false);
	}
}
