/*
 * Robolectric tests of the "Set as wallpaper" action, reached by long-pressing a row in the
 * Gallery200124 grid or by the menu item of the Gallery200124_Content detail screen. The tests
 * check that the chosen photo's bytes are copied into a folder under the public Pictures directory
 * and that a chooser wrapping an ACTION_ATTACH_DATA intent is started. Without the storage
 * permission, a rationale dialog must come first, and the copy waits for the request result. When
 * no chooser can be started, the detail screen must write the system wallpaper itself, or open an
 * ACTION_SET_WALLPAPER picker once one is installed.
 */
package com.mivorio.dev672710.app963550;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * Folder where every copy is expected to land; a second copy made in the same test gets a
	 * numbered name instead of overwriting the first.
	 */
	private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Iphone Black Wallpaper");

	private static Gallery200124 grid()
	{
		// Installed before the activity is built, so it is already in place while setup creates
		// and fills the screen.
		TestSupport.PathMediaStore.install();
		return Robolectric.buildActivity(Gallery200124.class).setup().get();
	}

	private static Intent nextStarted(Activity activity, String action)
	{
		// Pops the next queued started intent; with none it is null, and reading its action fails
		// the test.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, started.getAction());
		return started;
	}

	@Test
	public void copiesEachPhotoAndOffersItToTheSetAsChooser() throws Exception
	{
		// Granted before the activity is built, so no rationale or permission request gets in the
		// way of the copy.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		Gallery200124 activity = grid();

		// Child 2 is the third row, so photo_03.jpg is expected; list position n maps to
		// photo_0(n+1).
		TestSupport.longPress(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2), "Set as wallpaper");
		assertArrayEquals(TestSupport.asset("photo_03.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
		// The chooser carries the real request as its EXTRA_INTENT.
		Intent attach = nextStarted(activity, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertNotNull(attach.getData());
		// Masking ignores any other flags, while requiring both grants so the receiving app can
		// use the shared URI.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
				attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

		Gallery200124_Content detail = Robolectric.buildActivity(Gallery200124_Content.class,
				new Intent().putExtra("index_position", 0)).setup().get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		// wallpaper.jpg already exists from the grid step, so this copy of position 0
		// (photo_01.jpg) is expected as wallpaper1.jpg.
		assertArrayEquals(TestSupport.asset("photo_01.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
		nextStarted(detail, Intent.ACTION_CHOOSER);
	}

	@Test
	public void withoutPermissionNothingIsCopiedUntilItIsGranted()
	{
		// The permission is not granted here, and the rationale flag makes the app show its
		// explanation dialog before asking.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
		Gallery200124 activity = grid();
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);

		TestSupport.longPress(recycler.getChildAt(0), "Set as wallpaper");
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs posted work first, so that a permission request made after the click would already
		// be recorded.
		shadowOf(activity.getMainLooper()).idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		TestSupport.longPress(recycler.getChildAt(0), "Set as wallpaper");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		// Code 2 is what the results below must carry for the app to match them to this request.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		activity.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
		assertFalse(new File(folder, "wallpaper.jpg").exists());

		// A grant completes the copy that was held back for row 0; the earlier denial wrote
		// nothing.
		activity.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(new File(folder, "wallpaper.jpg").exists());
	}

	@Test
	public void withNoChooserTheFallbackPickerOpensOrTheWallpaperIsWrittenDirectly() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		// Makes startActivity throw when no activity resolves the intent, so the chooser cannot be
		// opened.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		TestSupport.PathMediaStore.install();
		Gallery200124_Content detail = Robolectric.buildActivity(Gallery200124_Content.class,
				new Intent().putExtra("index_position", 1)).setup().get();

		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The system announces the change.
		detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Lets the registered receiver handle the broadcast and post its toast before the toast is
		// read.
		shadowOf(detail.getMainLooper()).idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

		ComponentName picker = new ComponentName("org.example.picker", "org.example.picker.Pick");
		shadowOf(detail.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter pickerFilter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		pickerFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// CATEGORY_DEFAULT is needed because implicit intents passed to startActivity only resolve
		// to activities whose filters include it.
		shadowOf(detail.getPackageManager()).addIntentFilterForActivity(picker, pickerFilter);
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		// Now that a picker resolves the intent, it is started instead of writing the wallpaper
		// directly.
		nextStarted(detail, Intent.ACTION_SET_WALLPAPER);
	}
}
