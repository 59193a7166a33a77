/*
 * Static helpers the screens call for menus: finding an activity's place in the section list, and
 * acting on the photo index item.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Menu items shared by the screens.
 */
public final class MenuActions
{
	/**
	 * @return the activity's position in activity_000_classes (entries are named relative to the
	 * package), or -1 when it is not listed.
	 */
	public static int getCategoryId(Activity activity)
	{
		// Drops the package name and the dot after it, so for package a.b and class a.b.ui.X the
		// name looked up is ui.X.
		String name = activity.getClass().getName().substring(activity.getPackageName().length() + 1);
		return Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes)).indexOf(name);
	}

	/**
	 * @return TRUE if the item was one of these and was acted on.
	 */
	public static boolean handle(Activity activity, MenuItem item)
	{
		// Any other id returns false, so the caller can fall through to its own handling.
		if (item.getItemId() == R.id.photo_index)
		{
			activity.startActivity(new Intent(activity, Gallery200124.class));
			return true;
		}
		return false;
	}
}
