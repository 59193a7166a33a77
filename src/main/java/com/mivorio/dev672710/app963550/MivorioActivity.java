/*
 * Abstract base the screens extend, with setup split into hooks that subclasses answer. onCreate
 * applies the theme before the base onCreate builds the window. Subclasses then call
 * initializeViews, which sets the content view before anything looks views up. The up button is
 * routed to onBackPressed. SettingsStore gives any screen read access to boolean preferences.
 */
package com.mivorio.dev672710.app963550;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

/**
 * Base of the app's screens. The theme from getThemeResId (the manifest's, unless a subclass swaps
 * it) is applied before the activity is created; initializeViews sets the layout, the title and the
 * up button, and loads the banner when the screen shows ads.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**
	 * Boolean settings kept in the app's default shared preferences; a setting never stored is off.
	 */
	public static class SettingsStore
	{
		public final boolean isEnabled(Context context, String name)
		{
			// Reads the default shared preferences on every call, so a value written elsewhere is
			// seen at once.
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);
		}
	}

	/**
	 * @return TRUE if the up button is shown; it goes back.
	 */
	protected abstract boolean isBackEnabled();

	/**
	 * @return the section activities, each named relative to the package.
	 */
	public abstract String[] getActivityClassNames();

	protected abstract String getSectionName();

	protected abstract String getActivityTitle();

	/**
	 * @return TRUE if initializeViews loads the banner.
	 */
	protected abstract boolean shouldShowAds();

	/**
	 * Sets the screen's content view.
	 */
	protected abstract void setPhotoIndexLayout();

	public void loadBannerAd()
	{
		// Expects contentAdLayout in the current content view, so it must only run after
		// setPhotoIndexLayout.
		AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	protected void initializeViews()
	{
		// Comes first so that findViewById in loadBannerAd can find the layout.
		setPhotoIndexLayout();
		setTitle(getActivityTitle());

		ActionBar actionBar = getSupportActionBar();
		// The support action bar is null under a theme without one, so the up flag is set only
		// when it exists.
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
		}

		if (shouldShowAds())
		{
			loadBannerAd();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must come before super.onCreate; a theme set after the window is created no longer
		// applies to it.
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// The up arrow behaves exactly like the back key rather than navigating to a parent
			// screen.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
