/*
 * Delivers a bitmap from ImageLoader to one ImageView, using the view's tag as the token for the
 * asset the view is currently waiting on.
 */
package com.mivorio.dev672710.app963550;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view only while the view's tag still names the asset; a recycled view
 * tagged for another asset keeps its own image.
 */
public final class ImageLoadTask implements ImageLoader.LoadCallback
{
	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath)
	{
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	public final void onBitmapLoaded(BitmapDrawable bitmap)
	{
		// A tag naming another asset, or a null tag, means the view has moved on or is already
		// filled, so the bitmap is dropped.
		if (assetPath.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(bitmap);
			// The view no longer waits on a load.
			imageView.setTag(null);
		}
	}
}
