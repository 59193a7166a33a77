/*
 * Reads screen facts: the size class from the context's configuration, the width in pixels, and
 * the shorter side of the system display, which is used as the image size.
 */
package com.mivorio.dev672710.app963550;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils
{
	/**
	 * @return TRUE if the configuration's screen size class is large or more.
	 */
	public static boolean isLargeScreen(Context context)
	{
		// Masks out the size bits; the size classes are ordered constants, so the check against
		// LARGE also accepts XLARGE.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @return the shorter side of the display in pixels, the size images are decoded for.
	 */
	public static int getImageSize()
	{
		// Uses the system resources, so no context is needed; taking the minimum gives the same
		// value in portrait and landscape, for example 1080 on a 1080x1920 display.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
