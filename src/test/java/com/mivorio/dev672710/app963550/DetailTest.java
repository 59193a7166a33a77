/*
 * Robolectric checks of the photo detail screen and of AspectRatioImageView. The helpers open the
 * detail activity at an index passed in the index_position extra, and reach a page's view through
 * the adapter's fragment references. They read a TextView's text only while it is visible, so null
 * means a hidden caption. The tests cover the opening position and a swipe, caption toggling
 * across live pages and recreation, the pinned theme, and fitting a 3:1 image into a square.
 */
package com.mivorio.dev672710.app963550;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest
{
	private static ActivityController<Gallery200124_Content> open(Intent intent)
	{
		return Robolectric.buildActivity(Gallery200124_Content.class, intent).setup();
	}

	private static Intent at(int index)
	{
		// index_position is the same extra the grid puts on its detail intent, as GalleryTest
		// checks.
		return new Intent(RuntimeEnvironment.getApplication(), Gallery200124_Content.class).putExtra("index_position", index);
	}

	private static View page(Gallery200124_Content activity, int index)
	{
		// Only pages the pager has created are present, so callers stay on the current item and
		// its neighbours.
		return activity.photoAdapter.fragmentRefs.get(index).get().getView();
	}

	private static String text(Gallery200124_Content activity, int index, int id)
	{
		TextView view = (TextView) page(activity, index).findViewById(id);
		// Returning null for a view that is not visible lets one assert cover both the caption
		// text and its visibility.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void pagerOpensAtTheTappedPhotoAndSwipesToTheNext() throws Exception
	{
		Gallery200124_Content activity = open(at(2)).get();
		// Waits for the loader so the photo's drawable is set before it is checked.
		TestSupport.awaitImages(activity);

		assertEquals(2, activity.pager.getCurrentItem());
		assertNotNull(((ImageView) page(activity, 2).findViewById(R.id.photo)).getDrawable());
		assertEquals("Blue Triangle", text(activity, 2, R.id.photo_title));
		assertEquals("A blue triangle on black.", text(activity, 2, R.id.photo_caption));

		activity.pager.setCurrentItem(3);
		// Idling the main looper lets the pager create the new page and its neighbours.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("Yellow Diamond", text(activity, 3, R.id.photo_title));
		assertEquals("A yellow diamond on black.", text(activity, 3, R.id.photo_caption));

		// An intent without the extra opens at position 0.
		assertEquals(0, open(new Intent()).get().pager.getCurrentItem());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation()
	{
		ActivityController<Gallery200124_Content> controller = open(at(1));
		// One tap on the captions item hides them; with item 1 current, pages 0 to 2 are all live.
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		for (int i = 0; i <= 2; i++)
		{
			assertEquals(null, text(controller.get(), i, R.id.photo_caption));
		}

		// Rebuilds the activity; the hidden caption state is expected to carry over into the new
		// instance.
		Gallery200124_Content recreated = controller.recreate().get();
		shadowOf(recreated.getMainLooper()).idle();
		assertEquals(null, text(recreated, 1, R.id.photo_caption));
		// Page 3 is created only after recreation, so it also has to start with captions hidden.
		recreated.pager.setCurrentItem(3);
		shadowOf(recreated.getMainLooper()).idle();
		assertEquals(null, text(recreated, 3, R.id.photo_caption));

		shadowOf(recreated).clickMenuItem(R.id.captions);
		// A second toggle shows the caption again on a live page.
		assertEquals("A yellow diamond on black.", text(recreated, 3, R.id.photo_caption));
	}

	@Test
	public void detailScreenIsPinned()
	{
		assertEquals(R.style.DetailOverrides_PinnedNoImage, open(at(0)).get().getThemeResId());
	}

	@Test
	public void fitBothScalesThePhotoInsideTheSpace()
	{
		AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.fitMode, "width|height").build());
		// A 600x200 image, a ratio of 3:1.
		view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)));

		view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		// Fitting both sides into 300x300, the width limits, so the photo is 300 wide and 300/3 =
		// 100 tall.
		assertEquals(300, view.getMeasuredWidth());
		assertEquals(100, view.getMeasuredHeight());
	}

	@Test
	public void aTargetThatIsNoAncestorLeavesTheSpaceAsItIs()
	{
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The target id names a TextView that is not an ancestor of this view, and widthRatio is
		// 0.5. The expected size is the same as in the plain fit test.
		AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.fitMode, "width|height").addAttribute(R.attr.targetViewId, "@id/photo_title")
				.addAttribute(R.attr.widthRatio, "0.5").build());
		view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)));
		activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));

		view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		assertEquals(300, view.getMeasuredWidth());
		assertEquals(100, view.getMeasuredHeight());
	}
}
