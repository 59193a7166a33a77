/*
 * Exposes the wallpaper switch as a compile-time constant, which is false here.
 */
package com.mivorio.dev672710.app963550;

/**
 * Switches fixed when the app is built.
 */
public final class FeatureFlags
{
	/**
	 * When true, no screen offers "Set as wallpaper".
	 */
	private static final boolean WALLPAPER_DISABLED = false;

	public static boolean isWallpaperDisabled()
	{
		return WALLPAPER_DISABLED;
	}
}
