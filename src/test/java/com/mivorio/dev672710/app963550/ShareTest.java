/*
 * Robolectric checks that sharing a photo sends a content URI served by the app's
 * FileAssetProvider, whether from the grid's long-press menu or the detail screen's share item.
 * The URI is read back through the ContentResolver: the stream bytes, the descriptor length, the
 * MIME type, and the display name and size columns all match the asset. A URI naming a missing
 * asset has no size column and throws FileNotFoundException when opened.
 */
package com.mivorio.dev672710.app963550;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * The provider authority followed by the asset folder; a file name is appended to it.
	 */
	private static final String FOLDER = "content://com.mivorio.dev672710.app963550.provider.FileAssetProvider/Gallery200124/gallery_963550_672710_200124/";

	/**
	 * Checks that the chooser wraps a JPEG send and returns the stream URI it carries.
	 */
	private static Uri sharedStream(Intent chooser)
	{
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void sharedPhotoIsServedToOtherAppsByItsUri() throws Exception
	{
		Gallery200124 grid = Robolectric.buildActivity(Gallery200124.class).setup().get();
		// The second cell is photo_02.jpg: file names count from 1, positions from 0.
		TestSupport.longPress(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1), "Share");
		Uri uri = sharedStream(shadowOf(grid).getNextStartedActivity());
		assertEquals(Uri.parse(FOLDER + "photo_02.jpg"), uri);

		ContentResolver resolver = grid.getContentResolver();
		byte[] photo = TestSupport.asset("photo_02.jpg");
		assertArrayEquals(photo, TestSupport.read(resolver.openInputStream(uri)));
		// The descriptor length equals the asset's byte count.
		assertEquals(photo.length, resolver.openTypedAssetFileDescriptor(uri, "image/*", null).getLength());
		assertEquals("image/jpeg", resolver.getType(uri));
		try (Cursor row = resolver.query(uri, null, null, null, null))
		{
			row.moveToFirst();
			assertEquals("photo_02.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
			assertEquals(photo.length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
		}

		// The detail screen at index 3 shares photo_04.jpg.
		Gallery200124_Content detail = Robolectric.buildActivity(Gallery200124_Content.class,
				new Intent().putExtra("index_position", 3)).setup().get();
		shadowOf(detail).clickMenuItem(R.id.share);
		assertEquals(Uri.parse(FOLDER + "photo_04.jpg"), sharedStream(shadowOf(detail).getNextStartedActivity()));
	}

	@Test
	public void aUriNamingNoAssetHasNoSizeAndCannotBeOpened()
	{
		Uri uri = Uri.parse(FOLDER + "missing.jpg");
		ContentResolver resolver = Robolectric.buildActivity(Gallery200124.class).get().getContentResolver();

		try (Cursor row = resolver.query(uri, null, null, null, null))
		{
			// No SIZE column is returned, so getColumnIndex gives -1.
			assertEquals(-1, row.getColumnIndex(MediaStore.MediaColumns.SIZE));
		}
		try
		{
			resolver.openInputStream(uri);
			fail();
		}
		catch (FileNotFoundException expected)
		{
			// The message has to match exactly, including the URI.
			assertEquals("Unable to open file: " + uri, expected.getMessage());
		}
	}
}
