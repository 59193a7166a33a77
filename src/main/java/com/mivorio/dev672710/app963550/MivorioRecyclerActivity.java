/*
 * Supplies the dashboard layout to the base and calls initializeViews right after the base
 * onCreate, so the theme is already set when the view is built.
 */
package com.mivorio.dev672710.app963550;

import android.os.Bundle;

/**
 * Base of the dashboard screens: its layout, set up in onCreate, holds the contentAdLayout.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity
{
	@Override
	protected void setPhotoIndexLayout()
	{
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initializeViews();
	}
}
