/*
 * Robolectric tests of StartActivity. They cover the permission request and its answer, the Start
 * button leading to Cam, the absence of ad screens when the ad SDK does nothing, and install stats
 * being sent once. For the stats test, a WebHosts server records the app's HTTP requests, and the
 * test counts the recorded URLs.
 */
package com.soldevel.twincam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import hosts.WebHosts;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Rule
	public TemporaryFolder web = new TemporaryFolder();
	private WebHosts hosts;

	@After
	public void stopHosts() {
		// Only the stats test creates hosts, so it stays null in the other tests.
		if (hosts != null) {
			hosts.stop();
		}
	}

	@Test
	public void missingPermissionsAreAskedForAndTheAnswerOpensTheScreen() {
		// Built without Host.startApp, so no permission is held.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Three permissions are requested, the same three that startApp grants.
		assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
		assertEquals("Please give Permission", ShadowToast.getTextOfLatestToast());
		// The start button stays null until permission is granted.
		assertNull(activity.start);

		// One denied result gives a second toast and still no button. A single grant entry stands
		// for the whole request.
		activity.onRequestPermissionsResult(1122, activity.permissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(activity.start);

		activity.onRequestPermissionsResult(1122, activity.permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		activity.start.performClick();
		assertEquals(Cam.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startButtonOpensTheTwinCamera() {
		StartActivity activity = Host.startApp();
		// No toast appears when the permissions are already held.
		assertEquals(0, ShadowToast.shownToastCount());
		activity.start.performClick();
		Host.next(activity, Cam.class);
	}

	@Test
	public void startAppShowsNoAdOverTheScreens() {
		StartActivity activity = Host.startApp();
		activity.start.performClick();
		Host.next(activity, Cam.class);
		// Taking SaveActivity through pause and resume runs its ad calls. With the stubbed ad SDK
		// they must open no dialog.
		Robolectric.buildActivity(SaveActivity.class).setup().pause().resume();
		assertNull(ShadowDialog.getLatestDialog());
		// next already took the Cam intent, so null means nothing else was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void installStatsAreSentOnTheFirstStartOnly() throws Exception {
		// WebHosts points the JVM's HTTP proxy at itself. The folder is empty, so every request is
		// answered with 404.
		hosts = new WebHosts(web.getRoot());
		Host.startApp();
		Host.until(() -> stats().size() == 1);
		Host.startApp();
		// Each start makes one adserver request, so two of them mark the second start's network
		// work. The 300 ms sleep then gives a late stats request time to arrive before the count.
		Host.until(() -> hosts.requests().stream().filter(r -> r.url.contains("adserver")).count() == 2);
		Thread.sleep(300);
		assertEquals(1, stats().size());
		// The assertion message is the stats URL itself. Its query must carry the package, imei
		// and version.
		assertTrue(stats().get(0), stats().get(0).contains("package=com.soldevel.twincam&imei=123456&version=1.0"));
	}

	private List<String> stats() {
		return hosts.requests().stream().map(r -> r.url).filter(u -> u.contains("appstats.example"))
				.collect(Collectors.toList());
	}
}
