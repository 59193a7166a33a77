/*
 * Shared test helpers. awaitImages and await alternate idling the main looper with 20 ms sleeps,
 * for up to 200 rounds or about four seconds. pending counts ImageViews whose tag is still a
 * String, the mark PhotoViewerFragment and ImageLoadTask leave until an image is set. longPress
 * drives the context menu through Robolectric's latest alert dialog. PathMediaStore records the
 * DATA paths inserted into it and answers queries by looking up the first selection argument among
 * them.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets ImageLoader's worker thread finish and its callbacks run on the main looper.
 */
final class TestSupport
{
	/** Waits until every ImageView under the window that is tagged for a load has its image. */
	static void awaitImages(Activity activity) throws InterruptedException
	{
		// Gives up after 200 rounds and throws, so a load that never finishes fails the test
		// instead of hanging it.
		for (int i = 0; i < 200; i++)
		{
			// Idles first so callbacks posted by the worker run before the views are counted.
			shadowOf(Looper.getMainLooper()).idle();
			if (pending(activity.getWindow().getDecorView()) == 0)
			{
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("images still loading");
	}

	/** Waits until a load callback has filled the list. */
	static void await(List<?> loaded) throws InterruptedException
	{
		// Unlike awaitImages, this returns quietly when time runs out; callers assert on the list
		// afterwards.
		for (int i = 0; i < 200 && loaded.isEmpty(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Long-presses the view and picks the item with that title from the context menu that opens. */
	static void longPress(View view, String item)
	{
		view.performLongClick();
		// The menu opened by the long press is read as the latest AlertDialog.
		android.app.AlertDialog menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++)
		{
			// Matched by title text, so the caller passes the visible label, such as Share.
			if (item.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString()))
			{
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	static byte[] asset(String name) throws IOException
	{
		// The same asset folder that PHOTO and the share URIs use.
		return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery200124/gallery_963550_672710_200124/" + name));
	}

	static byte[] read(InputStream in) throws IOException
	{
		// The stream is closed even when reading throws.
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int read; (read = in.read(chunk)) != -1; )
			{
				out.write(chunk, 0, read);
			}
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Stands in for the device's MediaStore as an app targeting API 28 sees it, where a row may be
	 * added by file path; Robolectric's own refuses that path.
	 */
	public static final class PathMediaStore extends ContentProvider
	{
		private final List<String> paths = new ArrayList<String>();

		/**
		 * Registers the provider under MediaStore's authority, so resolver calls for MediaStore
		 * reach it.
		 */
		static void install()
		{
			Robolectric.buildContentProvider(PathMediaStore.class).create(MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
			// Takes the first selection argument as the path; its list index plus one is the row
			// id, matching what insert returned for it.
			int index = paths.indexOf(selectionArgs[0]);
			if (index != -1)
			{
				cursor.addRow(new Object[] {index + 1});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			// The id is the list size after adding, so the first insert gets id 1. A repeated path
			// is added again under a new id, while query still finds the first one.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			// Nothing is ever removed or changed; delete and update both report 0 rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	private static int pending(View view)
	{
		// A String tag marks a view still waiting for its image; other tag types do not count.
		int count = view instanceof ImageView && view.getTag() instanceof String ? 1 : 0;
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				count += pending(((ViewGroup) view).getChildAt(i));
			}
		}
		return count;
	}
}
