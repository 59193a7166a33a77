/*
 * Holds a process-wide decode target and decodes image streams at a power-of-two subsample of it.
 * The stream is read fully into memory first, so the same bytes can be decoded twice: once for
 * bounds only, then for pixels at the chosen sample size. Both target fields start at 0, so
 * callers check isSizeSet before relying on them.
 */
package com.mivorio.dev672710.app963550;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapHelper
{
	/**
	 * The decode target in pixels; 0 until ImageLoader sets it.
	 */
	static int targetWidth = 0;
	static int targetHeight = 0;

	/**
	 * TRUE only when both sides are positive; a target with one side at 0 counts as unset.
	 */
	public static boolean isSizeSet()
	{
		return targetWidth > 0 && targetHeight > 0;
	}

	public static int getTargetWidth()
	{
		return targetWidth;
	}

	public static int getTargetHeight()
	{
		return targetHeight;
	}

	/**
	 * Decodes the stream, halving the image while it stays at least width x height. A target of 0
	 * decodes at full size.
	 */
	public static Bitmap decodeStream(InputStream input, int width, int height) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int read;
		while ((read = input.read(chunk)) != -1)
		{
			buffer.write(chunk, 0, read);
		}
		byte[] data = buffer.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		int sampleSize = 1;
		// Doubles while a further halving still covers the target, using integer division: a
		// 4000x3000 image for 1000x1000 goes to 2 (2000x1500 fits), then stops because 3000/4 =
		// 750 is below 1000.
		while (width > 0 && height > 0
				&& options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height)
		{
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
