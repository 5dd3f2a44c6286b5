/*
 * Runs a background service that checks a remote switch once at start and then every 24 hours.
 * When the switch reads "on", it downloads an icon and text details and stores them as an Employee
 * row through DBhelper. onCreate schedules TimeDisplayTimerTask on a Timer thread and onDestroy
 * cancels it, so all network and database work runs on that thread. Each run fetches the switch,
 * then the icon via getImage, then the '@'-separated details, then an install value, in that
 * order. Any exception is logged, and the next run tries again.
 */
package com.soldevel.twincam;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {

	public static final long NOTIFY_INTERVAL1 = 15 * 1000; // 15 seconds

	public static final long NOTIFY_INTERVAL = 24 * 60 * 60 * 1000; // 24 hours

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private Handler mHandler = new Handler();
	private Timer mTimer = null;

	@Override
	public void onCreate() {
		if (mTimer != null) {
			mTimer.cancel();
		} else {
			mTimer = new Timer();
		}
		// A delay of 0 makes the first run start at once; later runs follow at fixed 24-hour
		// steps.
		mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0,
				NOTIFY_INTERVAL);
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	class TimeDisplayTimerTask extends TimerTask {
		private DBhelper DbHelper;

		@Override
		public void run() {
			try {

				String mainSwitch = ConnectionUtil
						.getData("http://promo-host.example/mainswitch.php");
			
				// The comparison ignores case; a null reply from getData skips the whole run.
				if (mainSwitch != null && mainSwitch.equalsIgnoreCase("on")) {
					// getImage returns null for an icon larger than 512x512 or on failure, so the
					// stored Employee may hold no bitmap.
					Bitmap b = getImage("http://promo-host.example/icon.png", 512, 512);
					DbHelper = new DBhelper(getApplicationContext());

					try {
						String det = ConnectionUtil
								.getData("http://promo-host.example/details.php");
						
						if (det != null) {
							// At least three fields are needed: "A@B@C" gives name A, description
							// B and link C. Fewer fields throw ArrayIndexOutOfBoundsException,
							// which the outer catch logs, and nothing is stored.
							String[] dETAILStrings = det.split("@");
							
							String install = ConnectionUtil
									.getData("http://promo-host.example/switch.php");
							// A missing install value is stored as an empty string.
							if (install == null) {
								install = "";
							}
							Employee employee_One = new Employee(
									b, dETAILStrings[0],
									dETAILStrings[1],
									dETAILStrings[2], install);
							// The connection is opened just for this one insert and closed right
							// after it.
							DbHelper.open();
							DbHelper.insertEmpDetails(employee_One);
							DbHelper.close();
						}

					} catch (CustomException e) {
						e.printStackTrace();
					}

					mHandler.post(new Runnable() {

						@Override
						public void run() {

						}

					});
				}
			} catch (Exception e) {
				Log.e("TimeService", e.toString());
			}// end catch exception
		}

		/**
		 * Decodes in two passes. The first, with inJustDecodeBounds, reads only the header into
		 * outWidth and outHeight and returns null. A second connection then fetches the full image
		 * only if it fits: 512x512 passes, while 600x400 fails because its width is over 512 and
		 * null is returned.
		 */
		private Bitmap getImage(String imageUrl,
				int desiredWidth, int desiredHeight) {
			BitmapFactory.Options options = null;
			
			Bitmap image = null;

			int inSampleSize = 0;
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inSampleSize = inSampleSize;

			try {
				URL url = new URL(imageUrl);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				// This will return w/h by reading the bitmap header, but not
				// the bits
				image = BitmapFactory.decodeStream(urlConnection.getInputStream(), null, options);
				urlConnection.disconnect();

				final int width = options.outWidth;
				final int height = options.outHeight;

				// Only images within the desired size are decoded
				if (width <= desiredWidth && height <= desiredHeight) {
					options.inJustDecodeBounds = false;

					HttpURLConnection urlConnection2 = (HttpURLConnection) url
							.openConnection();
					image = BitmapFactory.decodeStream(urlConnection2.getInputStream(), null, options);
					urlConnection2.disconnect();
				} else {
					inSampleSize += 2;
				}
			}

			catch (Exception e) {
				Log.e("getImage", e.toString());
			}
			return image;

		}

		
		private String getDateTime() {
			// get date time in custom format
			SimpleDateFormat sdf = new SimpleDateFormat(
					"[yyyy/MM/dd - HH:mm:ss]");
			return sdf.format(new Date());
		}

	}
}
