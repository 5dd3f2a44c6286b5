/*
 * The start: plays the phone's part around TwinCam and no more. It serves the folder that
 * -Dsite names (example/site unless told) through the web stand-in, grants the permissions,
 * launches StartActivity in Robolectric, runs its main looper until the network work settles,
 * and prints what the start screen shows.
 */
package com.soldevel.twincam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;

import ads.ExitBean;
import hosts.WebHosts;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwinCamStart {

	@Test
	public void start() throws Exception {
		File site = new File(System.getProperty("site", "example/site"));
		WebHosts hosts = new WebHosts(site);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

		// the network work has settled when no request came for two seconds (twenty at most)
		int seen = -1;
		long quietSince = 0;
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (hosts.requests().size() != seen) {
				seen = hosts.requests().size();
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 2000) {
				break;
			}
		}
		hosts.stop();

		System.out.println("\n== TwinCam, serving " + site.getAbsolutePath());
		System.out.println("Requests the app made:");
		for (WebHosts.Request request : hosts.requests()) {
			System.out.println("  " + request);
		}
		System.out.println("Start screen: " + (activity.start == null ? "waits for the permissions" : "the Start button"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if ((activity.d1 != null && activity.d1.isShowing()) || (activity.d != null && activity.d.isShowing())) {
			System.out.println("Startup ad, full screen: " + activity.startupapppname + " (picture "
					+ activity.startupIcon.getWidth() + "x" + activity.startupIcon.getHeight() + ", Close)");
		} else if (alert != null && alert.isShowing()) {
			System.out.println("Startup ad, alert: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage()
					+ " [Install] [Close]");
		} else {
			System.out.println("Startup ad: none");
		}
		if (activity.show_ads != null && activity.show_ads.getVisibility() == View.VISIBLE) {
			Adapter grid = activity.InAppgridView.getAdapter();
			System.out.println("Apps in the grid:");
			for (int i = 0; i < grid.getCount(); i++) {
				System.out.println("  " + ((ExitBean) grid.getItem(i)).getAppname());
			}
		} else {
			System.out.println("Apps in the grid: none");
		}
		System.out.println("Exit ad on Back: " + (activity.exitupdialog ? "ready" : "none"));
		System.out.println("Toasts: " + (ShadowToast.shownToastCount() == 0 ? "none"
				: ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast()));
	}
}
