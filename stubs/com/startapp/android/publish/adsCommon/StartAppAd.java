/*
 * Stand-in for the StartApp SDK's StartAppAd (an ad service): only the members
 * that TwinCam calls. It loads and shows no ads, so the app's screens run as
 * they would when no ad is ready.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Shows no splash screen. The real SDK's showSplash displays one.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void loadAd() {
	}

	public void showAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
