/*
 * Robolectric checks of smaller parts. ColumnGridLayoutManager widens its span count after layout
 * on a large screen. Glide picks up GlideConfiguration from the manifest and uses its decode
 * format. AudioItem comes back from a Parcelable round trip.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest
{
	@Test
	@Config(qualifiers = "w1200dp-h1600dp-large-mdpi")
	public void largeScreenGridFitsColumnsToTheViewOnceItIsLaidOut()
	{
		Activity activity = Robolectric.setupActivity(Activity.class);
		RecyclerView recycler = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
		recycler.setLayoutManager(manager);
		FrameLayout frame = new FrameLayout(activity);
		// 1800 px wide at mdpi, which is also 1800 dp.
		frame.addView(recycler, new FrameLayout.LayoutParams(1800, ViewGroup.LayoutParams.MATCH_PARENT));

		activity.setContentView(frame);
		// Before layout, the manager keeps the span count it was given.
		assertEquals(3, manager.getSpanCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Once the looper has run layout, the count fits the width: 5 columns at 1800 px.
		assertEquals(5, manager.getSpanCount());
	}

	@Test
	public void glideFindsTheModuleAndDecodesArgb8888() throws Exception
	{
		assertTrue(new ManifestParser(RuntimeEnvironment.getApplication()).parse().get(0) instanceof GlideConfiguration);

		// getDecodeFormat is not public, so it is read through reflection.
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
	}

	@Test
	public void audioItemComesBackFromAParcel()
	{
		Parcel parcel = Parcel.obtain();
		// An AudioItem read from a fresh parcel is written back into that parcel, then read again
		// from the start.
		AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
		// Rewinds so the second read starts at the data just written.
		parcel.setDataPosition(0);
		assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
		parcel.recycle();
	}
}
