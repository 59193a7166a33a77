/*
 * Stand-in for the ad service's content ads, which are not rebuilt here: refresh loads the
 * placeholder banner again into the layout that setup was given.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public final class ContentAds
{
	private static WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
	private static WeakReference<LinearLayout> layoutRef = new WeakReference<LinearLayout>(null);

	public static void setup(Activity activity, LinearLayout layout)
	{
		activityRef = new WeakReference<Activity>(activity);
		layoutRef = new WeakReference<LinearLayout>(layout);
	}

	public static void refresh()
	{
		Activity activity = activityRef.get();
		LinearLayout layout = layoutRef.get();
		if (activity != null && layout != null)
		{
			AdManager.loadBanner(activity, layout, AdConfig.AdPlacement.CONTENT);
		}
	}
}
