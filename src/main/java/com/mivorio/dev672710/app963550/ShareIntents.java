/*
 * Builds a plain-text share of the app's name and package.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.content.Intent;

public final class ShareIntents
{
	/**
	 * @return a chooser for sending the app's name and package as text.
	 */
	public static Intent createShareIntent(Activity activity)
	{
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		// The text is the app name, a space, then the package name.
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + activity.getPackageName());
		// Wrapped in a chooser so the user picks a target each time rather than a remembered
		// default.
		return Intent.createChooser(send, activity.getString(R.string.share_using));
	}
}
