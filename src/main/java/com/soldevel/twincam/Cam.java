/*
 * Runs a two-shot camera screen: the user takes two pictures in a row, the first supplies the left
 * half of its frame and the second the right half, and the two halves are joined into one bitmap.
 * surfaceCreated opens camera camId and starts the preview. The capture button calls takePicture,
 * and jpegCallback decodes the JPEG and uses captCount to send it to the left or right panel
 * through getResizedBitmap. After the second shot, combineImages joins the stored crops, puts the
 * result in TempImage.b and opens SaveActivity. The camera is shared state: every path that opens
 * one releases the old one first, and surfaceDestroyed releases it and sets it to null.
 */
package com.soldevel.twincam;

import ads.ConnectionDetector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.Timer;

public class Cam extends Activity implements SurfaceHolder.Callback {

	ImageView captureButton;
	ImageView CamSwitch;
	Camera camera;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * Holds the most recently decoded frame; it is cleared before each capture and set again in
	 * jpegCallback.
	 */
	Bitmap ob;
	/**
	 * The size of the left panel sets the size of both crops and of the combined image; the right
	 * panel doubles as an overlay before the first shot.
	 */
	LinearLayout left, right;

	BitmapDrawable bitmap, bitmap1, bitmap2;

	/**
	 * Shown for each capture and dismissed in jpegCallback once the frame has been placed on a
	 * panel.
	 */
	ProgressDialog dailog;

	ProgressDialog dialog;

	Handler handler;

	Timer timer;
	StartAppAd startAppAd;
	
	// verifying network
	ConnectionDetector detect_connection;
	// Capture count
	int captCount = 0;

	// for switching camera
	int camId = 0;
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detect_connection = new ConnectionDetector(this);
		setContentView(R.layout.activity_cam);
		startAppAd = new StartAppAd(this);
		// Initializing StartApp
		startAppAd.loadAd();
		startAppAd.showAd();

		IntializeWidgets();

	}

	public void IntializeWidgets() {

		surfaceView = (SurfaceView) findViewById(R.id.cam_preview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push-buffer surfaces are what older platform versions need for a camera preview.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);

		captureButton = (ImageView) findViewById(R.id.captureButton);
		CamSwitch = (ImageView) findViewById(R.id.CamSwitch);

		right.setBackgroundColor(Color.BLACK);
		// The right panel starts as a 70% opaque black overlay; jpegCallback clears it after the
		// first shot and restores it after the second.
		right.setAlpha(0.7f);

		captureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// camera is null after surfaceDestroyed or after a failed open, so taps are
				// ignored until a camera is open again.
				if (camera == null) {
					return;
				}
				// Incremented before the capture so jpegCallback sees 1 for the first shot of a
				// pair and 2 for the second.
				captCount++;
				// Drops any earlier result so a stale picture is never handed on while a new pair
				// is in progress.
				TempImage.b = null;
				ob = null;
				// Not cancelable by the user; only jpegCallback dismisses it.
				dailog = ProgressDialog.show(Cam.this, null,
						"Proccessing Image Please Wait...", false, false);
				try {
					// Take picture
					captureImage(v);

				} catch (IOException e) {
					e.printStackTrace();
				}

				Log.d("Sam", "" + captCount);

			}
		});

		CamSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// camId toggles between 0 and 1; with a single camera nothing is reopened and only
				// a toast is shown.
				if (Camera.getNumberOfCameras() > 1) {

					if (camId == 0) {
						if (camera != null) {
							camera.stopPreview();
							// NB: if you don't release the current camera before
							// switching, you app will crash
							camera.release();
						}

						// swap the id of the camera to be used
						camId = 1;

						try {
							// open throws RuntimeException when the camera is busy or missing;
							// camera is then left null, so capture taps are ignored until
							// surfaceCreated opens one again.
							camera = Camera.open(camId);
						} catch (RuntimeException e) {
							System.err.println(e);
							camera = null;
							return;
						}
						Camera.Parameters param;
						// The parameters are read and written back unchanged.
						param = camera.getParameters();
						camera.setParameters(param);
						try {
							// The surface already exists and surfaceCreated will not run again, so
							// the new camera must be attached to it here.
							camera.setPreviewDisplay(surfaceHolder);
							camera.startPreview();
						} catch (Exception e) {
							System.err.println(e);

						}

					} else {

						if (camera != null) {
							camera.stopPreview();
							// NB: if you don't release the current camera before
							// switching, your app will crash
							camera.release();
						}
						// swap the id of the camera to be used
						camId = 0;

						try {
							camera = Camera.open(camId);
						} catch (RuntimeException e) {
							System.err.println(e);
							camera = null;
							return;
						}
						Camera.Parameters param;
						param = camera.getParameters();

						camera.setParameters(param);
						try {
							camera.setPreviewDisplay(surfaceHolder);
							camera.startPreview();
						} catch (Exception e) {
							System.err.println(e);

						}

					}
				}

				else {
					Toast.makeText(getApplicationContext(),
							"NO Secondary Camera", Toast.LENGTH_LONG).show();
				}

			}
		});

		// Decodes each shot and routes it by captCount: shot 1 fills the left panel, shot 2 fills
		// the right panel and finishes the pair.
		jpegCallback = new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {

				ob = BitmapFactory.decodeByteArray(data, 0, data.length);

				if (captCount == 1) {

					// The first shot shows its left half; removing the dark overlay then uncovers
					// the live preview on the right for the second shot.
					left.setBackgroundDrawable(getResizedBitmap(ob));
					
					
					left.setDrawingCacheEnabled(true);

					right.setBackgroundColor(Color.TRANSPARENT);

					dailog.dismiss();
				}

				if (captCount == 2) {

					right.setBackgroundDrawable(getResizedBitmap(ob));

					// Reset here so the next tap starts a new pair.
					captCount = 0;
					
					right.setDrawingCacheEnabled(true);
					

					left.buildDrawingCache();
					right.buildDrawingCache();
					// The right crop is passed first because combineImages draws its first
					// argument at an offset equal to the second argument's width.
					Bitmap res = combineImages(rightCrop, leftCrop);
					TempImage.b = res;
					dailog.dismiss();
					startActivity(new Intent(Cam.this, SaveActivity.class));
					// Restores the starting look of the panels for the next pair, after the result
					// has been handed over through TempImage.b.
					right.setBackgroundColor(Color.BLACK);
					left.setBackgroundDrawable(null);
				}
				// takePicture stops the preview, so it has to be restarted after every shot.
				refreshCamera();
			}
		};

	}

   /**
    * Set by getResizedBitmap on shots 1 and 2 respectively; both must be set before combineImages
    * runs.
    */
   Bitmap leftCrop,rightCrop;
   
	/**
	 * Draws s at the origin and c to its right at x = s.getWidth(). The canvas is twice the left
	 * panel's width, e.g. a 540x960 panel gives 1080x960, with s filling x 0 to 539 and c filling
	 * x 540 to 1079. Both crops have the panel's size, so they tile it exactly.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) {
		int width = 0, height = 0;
		Bitmap cs = null;

	
			width =  c.getWidth() + s.getWidth();
		

		
			height = s.getHeight();
		
			width = c.getWidth() + s.getWidth();
		
			// the combined image is two halves of the left panel's size side by side
			cs = Bitmap.createBitmap(left.getWidth()*2, left.getHeight(), Bitmap.Config.ARGB_8888);
			
		

		Canvas comboImage = new Canvas(cs);

		comboImage.drawBitmap(c, s.getWidth(), 0f, null);
		comboImage.drawBitmap(s, 0f, 0f, null);

		return cs;
	}

	/**
	 * Needs a non-null camera and the jpegCallback set in IntializeWidgets; the result arrives
	 * asynchronously in that callback.
	 */
	public void captureImage(View v) throws IOException {
		// take the picture
		camera.takePicture(null, null, jpegCallback);

	}

	public void refreshCamera() {
		// surfaceChanged can arrive before a surface is usable, and there is nothing to attach the
		// preview to then.
		if (surfaceHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}
		// stop preview before making changes
		try {
			camera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}
		// start preview with new settings
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();

		} catch (Exception e) {

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, acquire the camera and tell it where
		// to draw.

		try {
			// Reopens whichever camera was last selected, so a switch to camera 1 survives the
			// surface being recreated.
			camera = Camera.open(this.camId);
		} catch (RuntimeException e) {
			System.err.println(e);
			return;
		}
		Camera.Parameters param;
		param = camera.getParameters();

		camera.setParameters(param);
		try {
			// The Surface has been created, now tell the camera where to draw
			// the preview.
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			// check for exceptions
			System.err.println(e);

		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// start preview with new settings
		refreshCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// stop preview and release camera
		if (camera == null) {
			return;
		}
		// Releasing here lets the camera be opened again later; the null makes the capture button
		// ignore taps meanwhile.
		camera.stopPreview();
		camera.release();

		camera = null;
	}

	// The first shot keeps the left half of the picture, the second the right half
	public BitmapDrawable getResizedBitmap(Bitmap bm) {

		Bitmap resizedBitmap = null;
		try {

				// Both branches stretch one half of the photo to the full size of the left panel.
				// For a 1920x1080 photo and a 540x960 panel, shot 1 maps source x 0 to 959 and
				// shot 2 maps x 960 to 1919, each into 540x960.
				if (captCount == 1) {
					Paint paint = new Paint();
					paint.setFilterBitmap(true);
					int targetWidth = left.getWidth();
					int targetHeight = left.getHeight();
					Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
							targetHeight, Bitmap.Config.ARGB_8888);

					RectF rectf = new RectF(0, 0, left.getWidth(), left.getHeight());

					Canvas canvas = new Canvas(targetBitmap);
					Path path = new Path();
					path.addRect(rectf, Path.Direction.CW);

					canvas.clipPath(path);
					canvas.drawBitmap(
							bm,
							new Rect(0, 0, bm.getWidth() / 2, bm.getHeight()),
							new Rect(0, 0, targetWidth, targetHeight), paint);

					Matrix matrix = new Matrix();

					matrix.postScale(1, 1);

					// With a unit scale this copies targetBitmap at the same size.
					resizedBitmap = Bitmap.createBitmap(targetBitmap, 0, 0,
							left.getWidth(), left.getHeight(), matrix, true);
					
					// Kept for combineImages, which runs after the second shot.
					leftCrop = resizedBitmap;
				}
				if (captCount == 2) {

					Paint paint = new Paint();
					paint.setFilterBitmap(true);
					
					int targetWidth = left.getWidth();
					int targetHeight = left.getHeight();
					
					Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
							targetHeight, Bitmap.Config.ARGB_8888);

					RectF rectf = new RectF(0, 0, left.getWidth(), left.getHeight());

					Canvas canvas = new Canvas(targetBitmap);
					Path path = new Path();
					path.addRect(rectf, Path.Direction.CW);

					canvas.clipPath(path);
					canvas.drawBitmap(
							bm,
							new Rect(bm.getWidth() / 2, 0, bm.getWidth(), bm.getHeight()),
							new Rect(0, 0, targetWidth, targetHeight), paint);

					Matrix matrix = new Matrix();
					matrix.postScale(1, 1);
					Log.d("Sam", "left "+left.getWidth() +" "+left.getHeight() + "right "+right.getWidth() +" "+ right.getHeight() + " bm "+ bm.getWidth()+" "+bm.getHeight());
					resizedBitmap = Bitmap.createBitmap(targetBitmap, 0, 0,
							left.getWidth(), left.getHeight(), matrix, true);
					
					// Also sized by the left panel, so it matches leftCrop when the two are
					// joined.
					rightCrop = resizedBitmap;
					
				}

			
			return new BitmapDrawable(resizedBitmap);

		} catch (Exception e) {
			System.out.println("Error1 : " + e.getMessage() + e.toString());

		}
		// Reached after an exception; the caller then passes null to setBackgroundDrawable, which
		// leaves that panel without a picture.
		return null;

	}

	@Override
	public void onResume() {
		// Forwards the lifecycle to the ad SDK before the activity's own handling.
		startAppAd.onResume();
		super.onResume();

	}

	@Override
	public void onPause() {
		startAppAd.onPause();
		super.onPause();

	}

	Camera.ShutterCallback sutterCallback;

	Camera.PictureCallback rawCallback;

	Camera.PictureCallback jpegCallback;

}
