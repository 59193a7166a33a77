/*
 * Robolectric checks of the home dashboard: where it finds itself in the section list, the content
 * ad it shows, and its share and photo index menu items. A subclass that hides its action bar
 * shows that the section lookup and the title are both skipped.
 */
package com.mivorio.dev672710.app963550;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
	/** A dashboard that hides its title and is listed nowhere. */
	public static class TitlelessDashboard extends HomeDashboardActivity
	{
		/**
		 * Only this hook changes, so any difference from the home dashboard comes from hiding the
		 * action bar.
		 */
		@Override
		protected boolean shouldHideActionBar()
		{
			return true;
		}
	}

	@Test
	public void dashboardFindsItsSectionShowsTheAdAndSharesTheApp()
	{
		HomeDashboardActivity activity = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
		// The home dashboard sits at position 1 of the section list.
		assertEquals(1, activity.activeIndex);

		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
		// The first child of the ad layout carries the content ad's text.
		assertEquals("Ad: content", ((TextView) ad.getChildAt(0)).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.share);
		// The share item starts a chooser that wraps an ACTION_SEND carrying the package name, as
		// ShareIntents builds it.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

		shadowOf(activity).clickMenuItem(R.id.photo_index);
		// The photo index item is handled through MenuActions and opens the gallery grid.
		assertEquals(Gallery200124.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dashboardThatHidesItsTitleSkipsTheSectionLookup()
	{
		TitlelessDashboard activity = Robolectric.buildActivity(TitlelessDashboard.class).setup().get();

		// -1, the value used for an activity that is not listed.
		assertEquals(-1, activity.activeIndex);
		// The title display bit is cleared on the action bar.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
	}
}
