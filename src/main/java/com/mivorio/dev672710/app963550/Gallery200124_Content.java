/*
 * Shows a swipeable pager of bundled gallery photos, each page a PhotoViewerFragment built from
 * parallel string arrays of file names, titles and captions, and lets the user share or set the
 * current photo as wallpaper. Share sends a content URI for the asset through a chooser. The
 * wallpaper path first checks the storage permission, then either streams the asset into
 * WallpaperManager or copies it to the public Pictures folder, resolves a MediaStore URI and
 * offers an "attach data" chooser. The caption visibility flag is shared by every page, is saved
 * and restored across recreation, and is pushed to live fragments through the adapter's weak
 * reference map. A receiver for wallpaper changes reports success only when this activity started
 * a direct wallpaper write.
 */
package com.mivorio.dev672710.app963550;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery200124_Content extends MivorioActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {
    int categoryId = -1;
    /**
     * Static, so one store is shared by every instance of this activity; shouldShowAds reads from
     * it.
     */
    private static MivorioActivity.SettingsStore settings = new MivorioActivity.SettingsStore();
    /**
     * When true, onCreate jumps to the "index_position" extra of the launching intent.
     */
    private boolean openAtIndex = true;
    /*package*/ PhotoViewPager pager;
    /*package*/ Gallery200124_Content.PhotoPagerAdapter photoAdapter;
    /**
     * Read once per instance; it gates the options item, the context item and applyWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Request code for the storage permission; it is always 2, the value
     * onRequestPermissionsResult switches on.
     */
    private int storagePermissionRequest;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only lives as long as this
     * activity.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new Gallery200124_Content.WallpaperSetReceiver();

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or once the change
     * broadcast arrives, so the success toast shows only for writes made here.
     */
    private boolean wallpaperPending = false;

    /**
     * Fields initialise in declaration order, so this copies captionsEnabled, which is already
     * true; onCreate and onRestoreInstanceState overwrite it from saved state.
     */
    private boolean captionShown = captionsEnabled;
    /**
     * Created in onCreate before the adapter, because getItem passes it to every new fragment.
     */
    private ImageLoader imageLoader = null;

    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        String fileurl = getPhotoAssetPath(position);
        Uri uri = null;
        File dest = null;

        if (fileurl != "") {
            uri = Uri.parse(fileurl);
            if (uri != null) {
                // The last segment of the asset path is the file name, e.g. "photo.jpg" from
                // ".../gallery_963550_672710_200124/photo.jpg".
                String filename = uri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));

                if (forWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File picFolder;
                // From API 8 the platform gives the public Pictures directory; older builds join
                // the same path by hand under external storage.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    picFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Iphone Black Wallpaper");
                } else {
                    picFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Iphone Black Wallpaper");
                }

                if (!picFolder.exists()) {
                    // Creates any missing parent folders; uniqueFileUrl then checks names inside
                    // this folder.
                    picFolder.mkdirs();
                }

                String directory = picFolder.getAbsolutePath();
                if (directory != null) {
                    // Picks a free name so an earlier copy is not overwritten.
                    fileurl = Gallery200124_Content.uniqueFileUrl(directory, filename, extension);
                } else {
                    fileurl = null;
                }
                if (fileurl != null) {
                    uri = Uri.parse(fileurl);
                } else {
                    uri = null;
                }
                if (uri != null) {
                    dest = new File(uri.getPath());
                }

                if (dest != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package; otherwise it
                        // throws an IOException, which the catch below handles.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(getPhotoAssetPath(position));
                        Gallery200124_Content.copyDescriptorToFile(assetFd, dest);

                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore can see it; the scan runs asynchronously, so applyWallpaper
                        // may still miss the row and insert one itself.
                        Intent mediaScan = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: the caller finds no file.
                        dest.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    // Builds a file:// URL in the directory, appending a counter until the name is not taken.
    private static String uniqueFileUrl(String directory, String filename, String extension) {
        File file = new File(directory, filename + extension);
        int counter = 0;

        while (file.exists()) {
            counter++;
            file = new File(directory, filename + counter + extension);
        }

        String path = "file://" + directory + File.separator + filename + ((counter != 0) ? counter : "") + extension;
        return path;
    }

    /**
     * Sets caption visibility on the page at position, animated when smooth is true. Positions
     * outside 0..getCount()-1 are ignored, which covers position + 1 on the last page.
     * instantiateItem returns the fragment the pager already holds, or builds one through getItem.
     */
    private void updateFragmentState(int position, boolean captionState, boolean smooth) {
        if (position >= 0 && position < photoAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) photoAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                if (smooth) {
                    fragment.setCaptionVisible(captionState, true);
                } else {
                    fragment.setCaptionVisible(captionState, false);
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a swipe is in progress the current page and the next one are both on screen, so
        // both get the shared caption state without animation.
        updateFragmentState(position, captionShown, false);
        updateFragmentState((position + 1), captionShown, false);
    }

    /**
     * Streams the asset into dest through an 8 KB buffer until read returns -1, closes the input
     * before the output, and rethrows any IOException so copyAssetToPictures can delete the
     * partial file.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor assetFd, File dest) throws IOException {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        int read;
        byte[] bytes = new byte[8192];

        try {
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    protected final boolean isBackEnabled() {
        return true;
    }

    @Override
    protected final String getSectionName() {
        return "Photo";
    }

    /**
     * Returns a chooser that wraps an ACTION_SEND intent for the photo, or null when sharing is
     * off or the position has no asset path. The stream URI is the provider authority followed by
     * the asset path, so the receiving app reads the asset through that content provider and no
     * file is copied.
     */
    private Intent createShareIntent(int photoIndex) {
        Intent result = null;

        if (shareEnabled) {
            if (shareEnabled) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");

                String filename = getPhotoAssetPath(photoIndex);
                if (filename != "") {
                    Uri photoUri = Uri.parse("content://com.mivorio.dev672710.app963550.provider.FileAssetProvider/" + filename);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    result = sendIntent;
                }
            }
            if (result != null) {
                // Show the chooser
                result = Intent.createChooser(result, getString(R.string.share_using));
            }
        }

        return result;
    }


    @Override
    public final void onPageSelected(int position) {
        pager.e = null;
        updateFragmentState(position, captionShown, false);
    }

    /**
     * Maps a pager position to its asset path under the gallery base folder. It returns the empty
     * string for a negative or too large position and for a blank array entry; callers treat that
     * as "no photo".
     */
    private String getPhotoAssetPath(int position) {
        String baseAssetPath = "Gallery200124/gallery_963550_672710_200124/";
        String assetPath = "";
        String[] items = getResources().getStringArray(R.array.Gallery200124_photo_files);

        if (position >= 0 && position < items.length && !"".equals(items[position])) {
            assetPath = baseAssetPath + items[position];
        }

        return assetPath;
    }

    /**
     * Sets the photo at position as wallpaper in one of two ways. On builds before API 9 with no
     * chooser support, the asset is streamed straight into WallpaperManager. Otherwise the asset
     * is copied to Pictures, given a MediaStore content URI and offered to other apps through an
     * ACTION_ATTACH_DATA chooser. If no app can take that intent, it falls back to
     * WallpaperHelper's picker, and failing that to the direct stream write.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before the write so that the change broadcast, which can arrive
                        // during setStream, finds it set.
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoAssetPath(position);
                    if (assetPath != "") {
                        // wallpaperEnabled is true in this branch, so the copy is always named
                        // "wallpaper" plus the original extension.
                        Uri photoUri = copyAssetToPictures(position, wallpaperEnabled);
                        File photoFile = new File(photoUri.getPath());
                        String photoPath = photoFile.getAbsolutePath();

                        // Looks the copy up in MediaStore by its absolute file path to get its row
                        // id.
                        Cursor cur = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=? ",
                                new String[]{photoPath}, null);

                        if (cur != null && cur.moveToFirst()) {
                            int imageID = cur.getInt(cur.getColumnIndex(Media._ID));
                            // For example, id 42 gives EXTERNAL_CONTENT_URI/42, a content URI that
                            // other apps can open through the grant flags below.
                            photoUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
                        } else if (photoFile.exists()) {
                            // The media scan has not indexed the file yet, so a row is inserted
                            // with just the path to get a content URI right away.
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, photoPath);

                            photoUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            photoUri = null;
                        }
                        if (cur != null) {
                            cur.close();
                        }

                        if (photoUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(photoUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // Lets the app that is picked read (and write) the content URI without
                            // holding storage permission itself.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // Starts the chooser in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (android.content.ActivityNotFoundException ex) {
                                if (WallpaperHelper.hasFallbackPicker()) {
                                    WallpaperHelper.openFallbackPicker(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                                } finally {
                                                    wallpaperStream.close();
                                                }
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ne) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE before applyWallpaper, because the wallpaper path writes a
     * copy to public storage. If it is granted, the wallpaper is applied at once. Otherwise a
     * rationale dialog or the system prompt asks for it, and onRequestPermissionsResult finishes
     * the job under request code 2.
     */
    private void ensureStoragePermissionAndApply() {
        storagePermissionRequest = 2;
        int hasExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the request; cancel falls through the
                        // switch and just closes the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Gallery200124_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequest);
                            }
                            break;
                        }
                    }
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(rationale);
                builder.setPositiveButton(android.R.string.ok, listener);
                builder.setNegativeButton(android.R.string.cancel, listener);
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The group ids checked below match the groups that onCreateContextMenu adds: 1 for
        // wallpaper and 3 for share.
        int currentItem = pager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 3: {
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                }
                return true;
                case 2: {
                }
                return true;
                case 1: {
                    // Set as
                    if (wallpaperEnabled) {
                        ensureStoragePermissionAndApply();
                    }
                }
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Runs before findViewById below, which expects R.id.pager and R.id.contentAdLayout to be
        // in place.
        initializeViews();

        if (bundle != null) {
            // A saved "CaptionState" wins over the default; a missing key counts as shown.
            captionShown = bundle.getBoolean("CaptionState", true);
        } else {
            captionShown = captionsEnabled;
        }

        imageLoader = ImageLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        photoAdapter = new Gallery200124_Content.PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(photoAdapter);
        pager.setOnPageChangeListener(this);

        if (openAtIndex) {
            Bundle extras = getIntent().getExtras();
            int openIndex = -1;
            if (extras != null) {
                openIndex = extras.getInt("index_position", -1);
            }
            if (openIndex != -1) {
                // Jumps there without animation so the first frame already shows the requested
                // photo.
                pager.setCurrentItem(openIndex, false);
            }
        }

        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group ids set here are the ones onContextItemSelected dispatches on.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Removes inflated items for features turned off, so they never show.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than inflated, and is kept in the action bar with an
            // icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share: {
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
            }
            return true;
            case R.id.captions: {
                // Flips the shared flag: the current page animates, and each other fragment still
                // in fragmentRefs is updated at once. Fragments created later pick up the flag
                // through getItem.
                captionShown = !captionShown;

                int currentIndex = pager.getCurrentItem();

                updateFragmentState(currentIndex, captionShown, true);
                // Only fragments the adapter still holds are updated
                for (int i = 0; i < photoAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> weakFragment = photoAdapter.fragmentRefs.get(i);
                    if (weakFragment != null) {
                        // Null when the fragment was destroyed (destroyItem clears the reference)
                        // or already collected.
                        cached = weakFragment.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionShown, false);
                    }
                }
            }
            return true;
            case R.id.set_as_wallpaper: {
                ensureStoragePermissionAndApply();
            }
            return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An interrupted request delivers empty result arrays, hence the length check
                // before reading index 0.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The wallpaper goes to whatever page is current when the user answers, not
                    // the page from when the request was made.
                    applyWallpaper(pager.getCurrentItem());
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and default as onCreate and onSaveInstanceState.
            captionShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (state != null) {
            // Saved so that recreation, e.g. on rotation, keeps captions hidden or shown.
            state.putBoolean("CaptionState", captionShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    /**
     * Listens for ACTION_WALLPAPER_CHANGED. It toasts success and clears the flag only when
     * wallpaperPending is set, so wallpapers set by other apps, or through the chooser path, show
     * no toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent unused) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery200124_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Passes the shared settings store this activity and the key "none".
        return settings.isEnabled(this, "none");
    }


    @Override
    public final int getThemeResId() {
        // Swaps each unpinned detail theme for its pinned one; any other theme is returned
        // unchanged.
        int result = super.getThemeResId();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    public final void loadBannerAd() {
        super.loadBannerAd();
        // Reloads the banner into the same layout and placement that onCreate uses.
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    protected final void setPhotoIndexLayout() {
        // This layout must hold the views that onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Supplies one PhotoViewerFragment per entry in the photo file array.
     * FragmentStatePagerAdapter keeps only nearby pages alive, so fragmentRefs keeps weak,
     * position-keyed references that the caption toggle walks to reach live fragments without
     * holding them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference instead of removing the key; the caption loop then sees null
            // and skips that position.
            WeakReference<Fragment> weakFragment = fragmentRefs.get(position);
            if (weakFragment != null) {
                weakFragment.clear();
            }
        }

        @Override
        public final int getCount() {
            // The count is the length of the file array, so the title and caption arrays must have
            // at least as many entries or getItem throws.
            return getResources().getStringArray(R.array.Gallery200124_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment result = null;

            Resources res = getResources();
            if (res != null) {
                String[] thumbs = res.getStringArray(R.array.Gallery200124_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery200124_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery200124_photo_captions);

                if (thumbs != null && titles != null && captions != null) {
                    // Uses the same base folder as getPhotoAssetPath, and the same position
                    // indexes all three parallel arrays.
                    String assetPath = "Gallery200124/gallery_963550_672710_200124/" + thumbs[position];
                    // New pages start with the current shared caption state, so a toggle also
                    // reaches pages that did not exist yet.
                    result = PhotoViewerFragment.newInstance(assetPath, titles[position], captions[position], captionShown, imageLoader);
                }
            }
            return result;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds or calls getItem, so the
            // reference is refreshed each time either way.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> weakFragment = fragmentRefs.get(position);
                if (weakFragment != null) {
                    weakFragment.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }
    }
}
