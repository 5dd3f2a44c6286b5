/*
 * Robolectric tests of TimeService, the service the app starts. A WebHosts server answers the
 * service's promo-host.example requests with files that each test writes under a temporary folder.
 * The service is created by hand from the intent StartActivity sent. Its work shows up as rows of
 * the "employee" table, read through DBhelper. mainswitch.php decides whether a promo row with its
 * name, text, link and icon is stored.
 */
package com.soldevel.twincam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import hosts.WebHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {
	@Rule
	public TemporaryFolder web = new TemporaryFolder();
	private WebHosts hosts;

	@Before
	public void servePromo() throws Exception {
		hosts = new WebHosts(web.getRoot());
		// details.php holds three fields split by '@'. The on test expects them in the name,
		// description and link columns.
		Host.put(web.getRoot(), "promo-host.example/details.php", "Puzzle Days@A puzzle a day@http://puzzle.example/get");
		Host.put(web.getRoot(), "promo-host.example/switch.php", "1");
	}

	@After
	public void stopHosts() {
		hosts.stop();
	}

	/** Starts the app, then the service that it asked for. */
	private void runTheAppsService() {
		// Robolectric only records a started service, so it is created here from the intent the
		// app sent.
		Intent service = shadowOf(Host.startApp()).getNextStartedService();
		assertEquals(TimeService.class.getName(), service.getComponent().getClassName());
		// create runs onCreate only.
		Robolectric.buildService(TimeService.class, service).create();
	}

	private Cursor promos() {
		// Each call opens a fresh helper and returns every row, with the columns in the order the
		// tests index them.
		return new DBhelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.query("employee", new String[] { "name", "description", "link", "install", "photo" },
						null, null, null, null, null);
	}

	@Test
	public void switchedOnPromoIsStoredAsOneRow() throws Exception {
		Host.put(web.getRoot(), "promo-host.example/mainswitch.php", "on");
		Host.put(web.getRoot(), "promo-host.example/icon.png", Host.image("png", 64, 64));
		runTheAppsService();
		Host.until(() -> promos().getCount() == 1);
		Cursor row = promos();
		row.moveToFirst();
		assertEquals("Puzzle Days", row.getString(0));
		assertEquals("A puzzle a day", row.getString(1));
		assertEquals("http://puzzle.example/get", row.getString(2));
		assertEquals("1", row.getString(3));
		// A non-empty photo blob shows that the served 64×64 PNG icon was stored.
		assertTrue(row.getBlob(4).length > 0);
	}

	@Test
	public void switchedOffPromoStoresNothing() throws Exception {
		Host.put(web.getRoot(), "promo-host.example/mainswitch.php", "off");
		runTheAppsService();
		// After the mainswitch request arrives, the 300 ms sleep leaves time for any follow-up
		// request or row.
		Host.until(() -> hosts.requests().stream().anyMatch(r -> r.url.endsWith("mainswitch.php")));
		Thread.sleep(300);
		assertEquals(0, promos().getCount());
		// A single promo-host request means "off" stopped the service after mainswitch.php, before
		// any details, switch or icon request.
		assertEquals(1, hosts.requests().stream().filter(r -> r.url.contains("promo-host")).count());
	}
}
