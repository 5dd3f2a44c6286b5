/*
 * Shows the combined picture left in TempImage.b and lets the user save it as a PNG or share it.
 * Save writes a new numbered file on each tap. Share reuses the file from the last successful
 * save, saving first if there is none, and sends it through an ACTION_SEND chooser. The file flag
 * and imageFile carry this state between the two buttons, and saveImageToSDCard sets imageFile as
 * a side effect.
 */
package com.soldevel.twincam;

import ads.ConnectionDetector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

public class SaveActivity extends Activity {

	ImageView im, Save, Share;
	StartAppAd startAppAd;

	ProgressDialog dialog;

	Handler handler;

	Timer timer;

	// verifying network
	ConnectionDetector detect_connection;

	/**
	 * True once a save succeeded, which means imageFile points at a written PNG.
	 */
	boolean file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detect_connection = new ConnectionDetector(this);
		setContentView(R.layout.activity_save);
		startAppAd = new StartAppAd(this);
		// Initializing StartApp
		startAppAd.loadAd();
		startAppAd.showAd();

		IntializeWidgets();

	}

	public void IntializeWidgets() {

		im = (ImageView) findViewById(R.id.imageView1);

		// Cam fills TempImage.b before it starts this activity.
		im.setBackgroundDrawable(new BitmapDrawable(TempImage.b));

		Save = (ImageView) findViewById(R.id.Save);

		Share = (ImageView) findViewById(R.id.Share);

		Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap writes another numbered copy and replaces imageFile with the newest
				// one.
				file = saveImageToSDCard(TempImage.b);
				startAppAd.showAd();
			}
		});

		Share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!file) {
					file = saveImageToSDCard(TempImage.b);
				}
				// The second check stops sharing when the save failed, since imageFile would not
				// hold the written picture.
				if (!file) {
					return;
				}

				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("image/*");
				i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
				startActivity(Intent.createChooser(i, "Share Image!"));

			}
		});

	}

	File imageFile = null;
	int count = 0;

	/**
	 * Returns true only after the PNG is written; a null bitmap returns false without touching
	 * storage.
	 */
	public boolean saveImageToSDCard(Bitmap b) {

		FileOutputStream fileStream = null;
		if (b == null) {
			return false;
		}

		try {

			File sdCardFile = Environment.getExternalStorageDirectory();

			// When storage is not writable it returns false with no fallback.
			if (sdCardFile.canWrite()) {
				File viewerFile = new File(sdCardFile, "TwinCam");
				viewerFile.mkdirs();

				// Pick the first file name that is not taken yet
				int i = 0;
				// For example, with TwinCam0.png and TwinCam1.png present, i stops at 2 and
				// TwinCam2.png is created.
				while (i < Integer.MAX_VALUE) {
					imageFile = new File(viewerFile, "TwinCam" + i
							+ ".png");
					if (!imageFile.exists()) {
						imageFile.createNewFile();

						// Register the file with the media store
						ContentValues values = new ContentValues();
						// The media store entry points at the path before any bytes are written to
						// it.
						values.put(MediaStore.Images.Media.DATA,
								imageFile.getAbsolutePath());
						values.put(MediaStore.Images.Media.MIME_TYPE,
								"image/png");
						getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);

						break;
					} else {
						i++;
					}

				};

				fileStream = new FileOutputStream(imageFile);
				// PNG is lossless, so the quality value 70 has no effect.
				b.compress(Bitmap.CompressFormat.PNG, 70, fileStream);
				fileStream.close();

				Toast.makeText(getApplicationContext(), "Image is Saved",
						Toast.LENGTH_LONG).show();
				return true;
			} else {

				Log.e("", "IOUtility - Cannot write to SD Card");
				return false;
			}

		} catch (Exception e) {
			Log.e("", "IOUtility - Error - " + e);
			e.printStackTrace();
			// As a fallback the media store keeps its own copy of the bitmap, but the method still
			// returns false, so Share will not use imageFile.
			MediaStore.Images.Media.insertImage(getContentResolver(), b,
					"TwinCam", "edited by TwinCam");
		}

		return false;

	}

	@Override
	public void onResume() {
		startAppAd.onResume();
		super.onResume();

	}

	@Override
	public void onPause() {
		startAppAd.onPause();
		super.onPause();

	}

}
