/*
 * Stand-in for the ad service, which is not rebuilt here: a banner is a plain, visible placeholder
 * put into the given layout, and loading again replaces it.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdManager
{
	public static void loadBanner(Activity activity, LinearLayout layout)
	{
		loadBanner(activity, layout, null);
	}

	public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdPlacement placement)
	{
		TextView placeholder = new TextView(activity);
		placeholder.setText(placement == null ? "Ad" : "Ad: " + placement.name().toLowerCase());
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setPadding(0, 24, 0, 24);
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(0xFFFFE082);

		layout.removeAllViews();
		layout.addView(placeholder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
