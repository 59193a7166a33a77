/*
 * Robolectric checks of the gallery grid, ImageLoadTask and ImageLoader. Thumbnails fill in once
 * the loader finishes, and a tap opens the detail at the tapped index with CLEAR_TOP. A detached
 * grid drops its adapter. The tag check keeps a late bitmap off a recycled view. The loader
 * returns null on a miss and the drawable directly for a cached asset.
 */
package com.mivorio.dev672710.app963550;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * Path of the first photo, relative to the assets folder.
	 */
	private static final String PHOTO = "Gallery200124/gallery_963550_672710_200124/photo_01.jpg";

	@Test
	public void gridShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception
	{
		Gallery200124 activity = Robolectric.buildActivity(Gallery200124.class).setup().get();
		TestSupport.awaitImages(activity);

		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// The grid lays out four cells, one for each photo.
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
		}

		// Taps the second cell, position 1.
		grid.getChildAt(1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery200124_Content.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("index_position", -1));
		// CLEAR_TOP closes any activities above an existing detail screen instead of stacking
		// another copy on top.
		assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void detachedGridDropsItsAdapter()
	{
		Gallery200124 activity = Robolectric.buildActivity(Gallery200124.class).setup().get();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

		((ViewGroup) grid.getParent()).removeView(grid);
		assertNull(grid.getAdapter());
	}

	@Test
	public void lateLoadLeavesARecycledViewWithItsNewImage()
	{
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapDrawable oldImage = new BitmapDrawable();
		BitmapDrawable newImage = new BitmapDrawable();

		// The view now waits for new.jpg, as it would after being recycled for another cell.
		view.setTag("new.jpg");
		// A late result for old.jpg does not match the tag and is dropped.
		new ImageLoadTask(view, "old.jpg").onBitmapLoaded(oldImage);
		assertNull(view.getDrawable());

		new ImageLoadTask(view, "new.jpg").onBitmapLoaded(newImage);
		assertSame(newImage, view.getDrawable());
		// A matching load clears the tag, so the view no longer counts as pending.
		assertNull(view.getTag());
	}

	@Test
	public void loaderDropsAMissingAssetAndServesACachedOneAtOnce() throws Exception
	{
		ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
		final List<BitmapDrawable> loaded = new ArrayList<BitmapDrawable>();
		ImageLoader.LoadCallback callback = new ImageLoader.LoadCallback()
		{
			@Override
			public void onBitmapLoaded(BitmapDrawable bitmap)
			{
				loaded.add(bitmap);
			}
		};

		// Served in order, so the missing asset is done with once the photo arrives.
		assertNull(loader.load("missing.jpg", callback));
		// Not cached yet, so load returns null and the bitmap arrives through the callback.
		assertNull(loader.load(PHOTO, callback));
		TestSupport.await(loaded);
		// Exactly one entry, the photo's.
		assertEquals(1, loaded.size());

		// The second request hits the cache: the drawable is returned directly and no further
		// callback fires.
		assertNotNull(loader.load(PHOTO, callback));
		assertEquals(1, loaded.size());
	}
}
