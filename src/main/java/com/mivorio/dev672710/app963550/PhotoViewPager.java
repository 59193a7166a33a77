/*
 * ViewPager subclass that can be inflated from XML through the two-argument constructor.
 */
package com.mivorio.dev672710.app963550;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager
{
	/**
	 * Cleared by the detail screen whenever a page is selected.
	 */
	/*package*/ Object e;

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
