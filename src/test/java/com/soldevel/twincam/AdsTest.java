package com.soldevel.twincam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdsTable;
import ads.SaveConfigId;
import ads.SavedAds;
import ads.SavedAdsBean;
import hosts.WebHosts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Rule
	public TemporaryFolder web = new TemporaryFolder();
	private WebHosts hosts;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startHosts() throws Exception {
		hosts = new WebHosts(web.getRoot());
	}

	@After
	public void stopHosts() {
		hosts.stop();
	}

	/** An ad of the app Name, package com.example.name, with its icon served at the given size. */
	private String ad(String name, int slno, String dtype, int iconWidth, int iconHeight) throws Exception {
		Host.put(web.getRoot(), "adserver.example/icons/" + name + ".png", Host.image("png", iconWidth, iconHeight));
		String pkg = "com.example." + name.toLowerCase();
		String gurl = dtype.equals("APK") ? "http://adserver.example/apk/" + name + ".apk" : "market://details?id=" + pkg;
		return "{\"package\":\"" + pkg + "\",\"slno\":\"" + slno + "\",\"appname\":\"" + name + "\",\"gurl\":\"" + gurl
				+ "\",\"addicon\":\"http://adserver.example/icons/" + name + ".png\",\"dtype\":\"" + dtype + "\"}";
	}

	private void serve(String configId, String startupAds, String exitAds) throws Exception {
		Host.put(web.getRoot(), "adserver.example/getads.php", "{\"config_id\":\"" + configId
				+ "\",\"adds\":{\"startup\":[" + startupAds + "],\"exit\":[" + exitAds + "]}}");
	}

	/** Starts the app and waits until its exit ads are ready. */
	private StartActivity startWithAds() throws Exception {
		StartActivity activity = Host.startApp();
		Host.until(() -> activity.exitupdialog);
		return activity;
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(R.id.textView1)).getText().toString());
		}
		return names;
	}

	private long requestsTo(String path) {
		return hosts.requests().stream().filter(r -> r.url.contains(path)).count();
	}

	private boolean clickCounted(int slno) {
		return hosts.requests().stream().anyMatch(r -> r.method.equals("POST") && r.url.endsWith("adclicks.php")
				&& Arrays.asList(r.body.split("&")).contains("slno=" + slno));
	}

	private String alertTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void firstStartKeepsTheAdsAndShowsThem() throws Exception {
		serve("7", ad("Banner", 1, "GOOGLE PLAY", 300, 100),
				ad("Chess", 2, "GOOGLE PLAY", 64, 64) + "," + ad("Puzzle", 3, "APK", 64, 64));
		StartActivity activity = startWithAds();

		assertEquals("7", new SaveConfigId().RetreiveConfig(context));
		assertEquals(3, new AdsTable().GetAllAds(context).size());
		List<SavedAdsBean> kept = new SavedAds().GetAllAds(context);
		assertEquals(3, kept.size());
		assertEquals(300, kept.get(0).getAppIcon().getWidth());

		assertTrue(activity.d1.isShowing());
		ImageView picture = (ImageView) activity.d1.findViewById(R.id.imageView1);
		assertEquals(100, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());

		assertEquals(View.VISIBLE, activity.findViewById(R.id.relative).getVisibility());
		assertEquals(List.of("Chess", "Puzzle"), names(activity.InAppgridView));
	}

	@Test
	public void squareStartupIconShowsTheInstallAlert() throws Exception {
		serve("7", ad("Banner", 1, "GOOGLE PLAY", 100, 100), ad("Chess", 2, "GOOGLE PLAY", 64, 64));
		startWithAds();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Banner", alertTitle());
		assertEquals("Install", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Close", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void secondStartWithTheSameConfigIsServedFromTheDatabase() throws Exception {
		serve("7", ad("Banner", 1, "GOOGLE PLAY", 300, 100), ad("Chess", 2, "GOOGLE PLAY", 64, 64));
		startWithAds();
		long icons = requestsTo("/icons/");

		StartActivity again = startWithAds();
		assertEquals(2, requestsTo("getads.php"));
		assertEquals(icons, requestsTo("/icons/"));
		assertTrue(again.d.isShowing());
		assertEquals(List.of("Chess"), names(again.InAppgridView));
	}

	@Test
	public void installedAppsAdIsDroppedForTheNext() throws Exception {
		serve("7", ad("Banner", 1, "GOOGLE PLAY", 100, 100) + "," + ad("Quiz", 4, "APK", 100, 100),
				ad("Chess", 2, "GOOGLE PLAY", 64, 64));
		startWithAds();
		assertEquals("Banner", alertTitle());

		PackageInfo banner = new PackageInfo();
		banner.packageName = "com.example.banner";
		shadowOf(context.getPackageManager()).installPackage(banner);
		startWithAds();
		Host.until(() -> alertTitle().equals("Quiz"));
		assertEquals(1, requestsTo("/icons/Quiz.png"));
		assertEquals(List.of("Chess", "Quiz"), savedNames());
	}

	@Test
	public void newConfigIdReplacesTheKeptAds() throws Exception {
		serve("7", ad("Banner", 1, "GOOGLE PLAY", 300, 100), ad("Chess", 2, "GOOGLE PLAY", 64, 64));
		startWithAds();
		serve("8", "", ad("Golf", 5, "GOOGLE PLAY", 64, 64));

		StartActivity again = startWithAds();
		assertEquals("8", new SaveConfigId().RetreiveConfig(context));
		assertEquals(1, new AdsTable().GetAllAds(context).size());
		assertEquals(List.of("Golf"), savedNames());
		assertEquals(List.of("Golf"), names(again.InAppgridView));
	}

	private List<String> savedNames() {
		List<String> names = new ArrayList<String>();
		for (SavedAdsBean ad : new SavedAds().GetAllAds(context)) {
			names.add(ad.getAppname());
		}
		return names;
	}

	@Test
	public void googlePlayClickOpensTheStoreWithTheReferrerAndCountsIt() throws Exception {
		serve("7", "", ad("Chess", 2, "GOOGLE PLAY", 64, 64));
		StartActivity activity = startWithAds();
		activity.InAppgridView.performItemClick(null, 0, 0);

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.chess&referrer=com.soldevel.twincam"), store.getData());
		Host.until(() -> clickCounted(2));
	}

	@Test
	public void apkClickCountsItAndDownloadsTheApk() throws Exception {
		serve("7", "", ad("Chess", 2, "GOOGLE PLAY", 64, 64) + "," + ad("Puzzle", 3, "APK", 64, 64));
		StartActivity activity = startWithAds();
		activity.onBackPressed();
		((GridView) activity.exitAd.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);

		Host.until(() -> clickCounted(3));
		DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Host.until(() -> shadowOf(downloads).getRequestCount() == 1);
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		assertEquals(Uri.parse("http://adserver.example/apk/Puzzle.apk"), shadowOf(request).getUri());
		assertEquals("Puzzle", shadowOf(request).getTitle());
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/Puzzle.apk"));
	}

	@Test
	public void backShowsTheExitAdWhichHidesOrExits() throws Exception {
		serve("7", "", ad("Chess", 2, "GOOGLE PLAY", 64, 64) + "," + ad("Puzzle", 3, "APK", 64, 64));
		StartActivity activity = startWithAds();
		activity.onBackPressed();
		assertTrue(activity.exitAd.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(List.of("Chess", "Puzzle"), names((GridView) activity.exitAd.findViewById(R.id.gridView1)));

		activity.exitAd.findViewById(R.id.button1).performClick();
		assertFalse(activity.exitAd.isShowing());
		activity.onBackPressed();
		assertTrue(activity.exitAd.isShowing());

		activity.exitAd.findViewById(R.id.button2).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}
}
