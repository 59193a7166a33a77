/*
 * Asks the package manager whether the chooser and set-wallpaper actions have handlers, and can
 * start the set-wallpaper action.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.content.Intent;

/**
 * Answers from what the device can resolve, asked through the running application.
 */
public final class WallpaperHelper
{
	/**
	 * @return TRUE if the system has a chooser to offer the image through.
	 */
	public static boolean isChooserSupported()
	{
		return resolves(new Intent(Intent.ACTION_CHOOSER));
	}

	/**
	 * @return TRUE if a wallpaper picker can be opened when no app takes the image.
	 */
	public static boolean hasFallbackPicker()
	{
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void openFallbackPicker(Activity activity)
	{
		// Starts the activity without checking that it resolves, so callers check
		// hasFallbackPicker first.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent)
	{
		// Requires the application's onCreate to have set the instance; resolveActivity returns
		// null when no activity matches.
		return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}
}
