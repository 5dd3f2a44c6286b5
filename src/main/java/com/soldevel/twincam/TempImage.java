/*
 * Static slot that hands the combined bitmap from Cam to SaveActivity.
 */
package com.soldevel.twincam;

import android.graphics.Bitmap;

public class TempImage {

	public static Bitmap b;

}
