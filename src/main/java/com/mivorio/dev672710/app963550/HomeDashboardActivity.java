/*
 * Configures the shared dashboard base by answering its hooks. The action bar is kept, the content
 * ad is on, the up button is shown and banner ads are off. The section list comes from the
 * activity_000_classes resource.
 */
package com.mivorio.dev672710.app963550;

/**
 * The app's dashboard screen, a section listed in activity_000_classes, with a content ad.
 */
public class HomeDashboardActivity extends DashboardActivity
{
	@Override
	protected boolean shouldHideActionBar()			{ return false;													}
	@Override
	protected boolean shouldShowContentAd()			{ return true;													}
	@Override
	protected boolean isBackEnabled()				{ return true;													}
	@Override
	public String[] getActivityClassNames()			{ return getResources().getStringArray(R.array.activity_000_classes);	}
	@Override
	protected String getSectionName()				{ return "Dashboard";											}
	@Override
	protected String getActivityTitle()				{ return getString(R.string.dashboard_activity_title);			}
	/**
	 * Keeps initializeViews from loading the banner; the ad the dashboard shows is the content ad.
	 */
	@Override
	protected boolean shouldShowAds()				{ return false;													}
}
