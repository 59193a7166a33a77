/*
 * Starts the given intent from the activity, adding nothing and checking nothing.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher
{
	public static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
