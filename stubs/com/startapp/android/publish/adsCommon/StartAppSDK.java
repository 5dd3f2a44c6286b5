/*
 * Stand-in for the StartApp SDK's StartAppSDK (an ad service): only the member
 * that TwinCam calls. It records nothing and reaches no ad network.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAdsEnabled) {
	}
}
