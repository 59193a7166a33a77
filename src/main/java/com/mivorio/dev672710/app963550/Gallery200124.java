/*
 * Shows the bundled asset photos as a grid and lets the user open one in a detail screen, share
 * it, or set it as the wallpaper from a long-press menu. onCreate sizes square thumbnails from the
 * display and attaches a PhotoAdapter whose view holders report taps back to this activity and
 * build the context menu, putting the photo position in each menu item's id. A wallpaper request
 * stores that position in pendingPhotoIndex and asks for storage write permission if it is
 * missing; applyWallpaper then copies the asset into the public Pictures folder, finds or inserts
 * its MediaStore row and offers an attach-data chooser, with WallpaperManager as the last resort.
 * wallpaperPending links a direct WallpaperManager write to the wallpaper-changed receiver, which
 * shows the success toast.
 */
package com.mivorio.dev672710.app963550;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("UnusedDeclaration")
public class Gallery200124 extends MivorioActivity implements OnPhotoClickListener
{
	/**
	 * Static because the static PhotoViewHolder reads it when deciding whether to attach a context
	 * menu and whether to add the share item.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Read once when the class loads; it gates the wallpaper menu item, the context-menu handler
	 * and applyWallpaper.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Consulted only by shouldShowAds, with the key "none".
	 */
	private static MivorioActivity.SettingsStore adHelper = new MivorioActivity.SettingsStore();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	/**
	 * -1 means not looked up yet; onCreate fills it from MenuActions only in that case.
	 */
	int categoryId = -1;
	/**
	 * Set to 2 for a wallpaper request and reused as the permission request code when the
	 * rationale dialog asks again, so it must match the case handled in
	 * onRequestPermissionsResult.
	 */
	int pendingAction;
	private int lastIndex = -1;
	/**
	 * True from just before a direct WallpaperManager write until WallpaperReceiver shows the
	 * success toast or the write fails.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Kept across the asynchronous permission request so onRequestPermissionsResult knows which
	 * photo to apply.
	 */
	private int pendingPhotoIndex;
	/**
	 * Created in the constructor, registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver;
	/**
	 * Both computed in onCreate from the display size; columnWidth becomes the square thumbnail
	 * side passed to PhotoAdapter.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1; // 0 for linear, 1 for grid

	public Gallery200124()
	{
		this.wallpaperChangeReceiver = new WallpaperReceiver();
	}

	private Uri copyAssetToPictures(int photoIndex, boolean isWallpaper)
	{
		Uri wallpaperFile = null;
		
		String photoFileName = getPhotoAssetPath(photoIndex);
		if (photoFileName != "")
		{
			Uri sourceFileUri = Uri.parse(photoFileName);
			
			if (sourceFileUri != null)
			{
				String suggestedFileName = sourceFileUri.getLastPathSegment();
				// Keeps the dot, so "photo.png" gives ".png".
				String fileExtension = suggestedFileName.substring(suggestedFileName.lastIndexOf("."));
	
				if (isWallpaper)
				{
					if (suggestedFileName != null && !"".equals(suggestedFileName))
					{
						fileExtension = suggestedFileName.substring(suggestedFileName.lastIndexOf("."));
						suggestedFileName = "wallpaper"; 
					}
					else
					{
						suggestedFileName = "wallpaper";
						fileExtension = ".jpg";
					}						
				}
				else
				{
					if (suggestedFileName == null || "".equals(suggestedFileName))
					{
						suggestedFileName = "image";
						fileExtension = ".jpg";
					}
				}
				
				File dir;
				
				// getExternalStoragePublicDirectory exists from API 8; older releases build the
				// same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Iphone Black Wallpaper");
				}
				else
				{
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Iphone Black Wallpaper");
				}
				
				// The folder must exist before FileOutputStream can create the copy inside it.
				if (!dir.exists())
					dir.mkdirs();
				
				String photoFileUrl = null;
				String dirName = dir.getAbsolutePath();
				
				if (dirName != null)
					photoFileUrl = uniqueFileUrl(dirName, suggestedFileName, fileExtension);
				
				if (photoFileUrl != null)
				{	
					// This Uri is set before the copy runs, so it is returned even when copying
					// throws; a failed copy is deleted and reported, so callers that need the
					// file must check that it exists.
					wallpaperFile = Uri.parse(photoFileUrl);
					File outputFile = null;
					
					if (wallpaperFile != null)
						outputFile = new File(wallpaperFile.getPath());
					
					if (outputFile != null)
					{
						try 
						{
							// An IOException from opening the asset descriptor or from copying
							// lands in the catch below.
							copyDescriptorToFile(getResources().getAssets().openFd(photoFileName), outputFile);
							
							// Asks the media scanner to index the new file so it shows up in the
							// MediaStore and gallery apps.
							sendBroadcast(
									new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
											wallpaperFile));
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
							outputFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
		
		return wallpaperFile;
	}

	private static String uniqueFileUrl(String filepath, String name, String extension) 
	{
		String url = name + extension;
		File f = new File(filepath, url);
		int i = 0;
		while (f.exists()) 
		{
			i++;
			url = name + i + extension;
			f = new File(filepath, url);
		}
		return "file://" + filepath + File.separator + url;
	}   
	
	/**
	 * Streams the asset into the file in 8 KiB chunks; any IOException is printed and rethrown,
	 * and both streams are closed in the finally block, input first.
	 */
	private static void copyDescriptorToFile(AssetFileDescriptor fd, File file) throws IOException 
	{
	    InputStream inputStream = null;
	    OutputStream outputStream = null;
	    try 
	    {
	    	byte[] buffer = new byte[8192];
	    	inputStream = new BufferedInputStream(fd.createInputStream());
	    	outputStream = new BufferedOutputStream(new FileOutputStream(file));
	    	int data;
	    	// read returns the number of bytes filled, or -1 at the end, and only that many are
	    	// written, so the final partial chunk is not padded.
	    	while ((data=inputStream.read(buffer)) != -1) 
	    	{
	    		outputStream.write(buffer, 0, data);
	    	}
	    } 
	    catch (IOException e) 
	    {
	    	e.printStackTrace();
	    	throw e;
	    } 
	    finally 
	    {
	    	try 
	    	{
		    	if (inputStream != null) 
		    		inputStream.close();
		    	if (outputStream != null) 
		    		outputStream.close();
	    	} 
	    	catch (IOException e) 
	    	{
	    		e.printStackTrace();
	    		throw e;
	    	}
	    }
	}	
	
	/**
	 * Maps a grid position to a full asset path, or to "" when the array entry is empty. The
	 * position must be in range for R.array.Gallery200124_photo_files, while the adapter draws its
	 * thumbnails from a different array, so both arrays need their entries in the same order.
	 */
	private String getPhotoAssetPath(int photoIndex)
	{
		String photoFileName;
		
		String[] photoFileNameArray = getResources().getStringArray(R.array.Gallery200124_photo_files);

		if (!"".equals(photoFileNameArray[photoIndex]))
		{
			photoFileName = "Gallery200124/gallery_963550_672710_200124/" + photoFileNameArray[photoIndex];
		}
		else
		{
			photoFileName = "";
		}
		
		return photoFileName;
	}

	/**
	 * Tries three ways in turn. First it offers an attach-data chooser for a MediaStore copy; if
	 * no activity handles it, a fallback picker; if there is none, a direct WallpaperManager write
	 * of the asset. Releases below Gingerbread that lack chooser support go straight to the direct
	 * write.
	 */
	private void applyWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported())
			{
				if (wallpaperEnabled)
				{
					String photoFileName = getPhotoAssetPath(index);
					if (photoFileName != "")
					{
						Uri wallpaperImage = copyAssetToPictures(index, wallpaperEnabled);
						
						// Resolved to an absolute filesystem path, because the MediaStore lookup
						// matches rows on the DATA column.
						File wallpaperFile = new File(wallpaperImage.getPath());
						String photoFilePath = wallpaperFile.getAbsolutePath();
						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						String[] projection = { MediaStore.MediaColumns._ID };
	
						// Reuses an existing MediaStore row for this path, which happens when a
						// previous copy has already been indexed.
						Cursor cursor = getContentResolver().query(baseUri, projection, MediaStore.MediaColumns.DATA+"=? ", new String[] {photoFilePath}, null);
						
						Uri wallpaperUri = null;
						
						if (cursor != null && cursor.moveToFirst()) 
						{
							int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							wallpaperUri = Uri.withAppendedPath(baseUri, String.valueOf(mediaId));
						}
						else
						{
							// A row is inserted only when the copy actually exists on disk;
							// otherwise wallpaperUri stays null and nothing is launched.
							if (wallpaperFile.exists()) 
							{
								ContentValues values = new ContentValues();
								values.put(MediaStore.MediaColumns.DATA, photoFilePath);
	
								wallpaperUri = getContentResolver().insert(baseUri, values);
							}
						}
						
						if (cursor != null)
							cursor.close();
						
						if (wallpaperUri != null)
						{
							// ACTION_ATTACH_DATA with an image type lets the user pick an app that
							// sets the image, for example as wallpaper; the URI flags let that app
							// read the content URI.
							Intent setWp = new Intent(Intent.ACTION_ATTACH_DATA);
							setWp.setDataAndType(wallpaperUri, "image/*");
							setWp.putExtra("mimeType", "image/*");
							
							int intentFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
							setWp.addFlags(intentFlags);

							setWp = Intent.createChooser(setWp, 
									getString(R.string.set_as_chooser_title)); 
							// Needed so the chooser can start in its own task.
							setWp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							
							try
							{
								startActivity(setWp);
							}
							catch (ActivityNotFoundException anfe)
							{
								// Reached only when no activity accepts the chooser intent.
								if (WallpaperHelper.hasFallbackPicker())
								{
									WallpaperHelper.openFallbackPicker(this);
								}
								else
								{
									try
									{
										String photoPath = getPhotoAssetPath(index);
										if (photoPath != "")
										{
											try
											{
												// Set before setStream, so the
												// ACTION_WALLPAPER_CHANGED broadcast that follows
												// finds it true and shows the success toast; cleared
												// on failure so a later, unrelated wallpaper change
												// does not show it.
												wallpaperPending = true;
												InputStream is = getResources().getAssets().open(photoPath);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												try
												{
													manager.setStream(is);
												}
												finally
												{
													is.close();
												}
											}
											catch (IOException exc)
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe)
									{
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// The same direct write as above, used on releases where the chooser path is not
				// taken.
				String photoPath = getPhotoAssetPath(index);
				if (photoPath != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try
						{
							manager.setStream(is);
						}
						finally
						{
							is.close();
						}
					}
					catch (IOException exc)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	protected final boolean isBackEnabled()
	{
		return false;
	}

	@Override
	public final String[] getActivityClassNames()		{ return getResources().getStringArray(R.array.activity_000_classes); 		}
	@Override
	protected final String getSectionName()				{ return "Photo Index"; 											}
	@Override
	protected final String getActivityTitle()			{ return getString(R.string.Gallery200124_activity_title); 		}
	@Override
	protected final boolean shouldShowAds()				{ return adHelper.isEnabled(this, "none");							}

	/**
	 * Starts the detail activity, found by class name, with the tapped position in the
	 * "index_position" extra; CLEAR_TOP brings back a running instance instead of stacking a new
	 * one. If the class cannot be found, the tap does nothing.
	 */
	@Override
	public final void openPhotoDetail(int index)
	{
		try 
		{
			Intent intent = new Intent(this, Class.forName("com.mivorio.dev672710.app963550.Gallery200124_Content"));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			IntentLauncher.launch(this, intent);
	    } 
	    catch (ClassNotFoundException e) 
	    {
	    	return;
	    }
	}	
	
	/**
	 * Binds one square thumbnail per entry of R.array.Gallery200124_photo_index_files and hands
	 * each holder the thumbnail size and the click listener.
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter
    {
        int photoIndexArrayRes = R.array.Gallery200124_photo_index_files;

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        Resources resources;
        private int thumbSize;
        private OnPhotoClickListener listener;

		public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener)
        {
            this.inflater = LayoutInflater.from(context);
	        imageLoader = ImageLoader.create(context);
	        resources = context.getResources();
	        photoFiles = resources.getStringArray(photoIndexArrayRes);
	        this.thumbSize = thumbSize;
	        this.listener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
        {
            PhotoViewHolder viewHolder = (PhotoViewHolder)vh;
            if ((viewHolder != null) && (viewHolder.thumbnail != null))
            {
	            // Must use the same asset folder prefix as getPhotoAssetPath, so that grid
	            // positions and full photos line up.
	            String assetPath = "Gallery200124/gallery_963550_672710_200124/" + photoFiles[position];
	            
            	// Use the cached drawable if there is one, else load it in the background
                ImageLoadTask imageLoadTask = new ImageLoadTask(viewHolder.thumbnail, assetPath);
                // The tag holds the requested path while the image may still be loading, and it is
                // cleared when load returns a drawable at once, so a non-null tag marks a
                // thumbnail that is still waiting.
                viewHolder.thumbnail.setTag(assetPath);
                
                BitmapDrawable drawable = imageLoader.load(assetPath, imageLoadTask);
                
                if (drawable != null)
                {
                	viewHolder.thumbnail.setImageDrawable(drawable);
                	viewHolder.thumbnail.setTag(null);
                }
            }
        }

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Passing the parent with attachToRoot false gives the row its layout params without
            // adding it to the parent; RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, thumbSize, listener);
        }

        /**
         * Forwards taps to the listener and builds the long-press menu for its current position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener listener) 
			{
				super(itemView);
				this.clickListener = listener;
				itemView.setOnClickListener(this);
				// A long-press menu is attached only when at least one of its two actions is
				// enabled.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail !=null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}
			
			@Override
	        public final void onClick(View view)
	        {
	        	if (this.clickListener != null)
	        	{
		        	// May be RecyclerView.NO_POSITION while the item is being removed; it is
		        	// passed on unchanged.
		        	int position = getAdapterPosition();
		        	this.clickListener.openPhotoDetail(position);
	        	}
	        }

	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	        {
	            // The position travels as the menu item id, and the group id selects the action (1
	            // wallpaper, 3 share); onContextItemSelected decodes both.
	            int position = getAdapterPosition();

	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            if (wallpaperEnabled)
	            {
	                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	            }

	            if (shareEnabled)
	            {
	                menu.add(3, position, 0, R.string.photo_context_menu_share);
	            }
	        }
        }
    }

	@Override
	public boolean onContextItemSelected(MenuItem aItem)
	{
		// The item id is the adapter position that PhotoViewHolder stored when it built the menu.
		int position = aItem.getItemId();

		// NO_POSITION is what a holder reports when it is no longer bound to an item.
		if (position != RecyclerView.NO_POSITION)
		{
			int groupId = aItem.getGroupId();
			switch (groupId)
			{
			case 1:
				if (wallpaperEnabled)
				{
					this.pendingAction = 2;
					this.pendingPhotoIndex = position;

					// On a granted permission the wallpaper is applied at once; otherwise the
					// result arrives later in onRequestPermissionsResult.
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message = getString(R.string.file_save_permission_request);
							
							DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() 
							{
								@Override
								public final void onClick(DialogInterface dialog, int which) 
								{
									switch (which)
									{
									case DialogInterface.BUTTON_POSITIVE:
										// The user accepted the explanation, so ask for the permission again.
										String[] permissions = new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
										ActivityCompat.requestPermissions(Gallery200124.this, permissions, pendingAction);
										break;
										
									default:
										break;
									}
								}
							};

							// Both buttons share one listener, and only the positive button
							// requests the permission; cancel leaves it denied and nothing is
							// applied.
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okClick).setNegativeButton(android.R.string.cancel, okClick).create().show();
						}
						else
						{
							// No explanation needed, we can request the permission.
							String[] permissions = new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
							// Request code 2 is the wallpaper case that onRequestPermissionsResult
							// handles.
							ActivityCompat.requestPermissions(this, permissions, 2);
						}
					}
					else
					{
						applyWallpaper(pendingPhotoIndex);
					}
				}
				break;
			// Group 2 is consumed without doing anything.
			case 2:
				break;
			case 3:
				if (shareEnabled)
				{
					Intent sendIntent = null;

					if (shareEnabled)
					{
						sendIntent = new Intent(android.content.Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");

						String photoPath = getPhotoAssetPath(position);
						if (photoPath != "")
						{
							// The asset path is appended to the app's provider authority, so the
							// receiving app reads the bytes through that provider rather than from
							// a file.
							sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app963550.provider.FileAssetProvider/" + photoPath));
							sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
						else
						{
							sendIntent = null;
						}
					}

					if (sendIntent != null)
					{
						startActivity(sendIntent);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(aItem);
			}

			// Groups 1 to 3 report the item as handled even when nothing was launched.
			return true;

		}

		return super.onContextItemSelected(aItem);

	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected final void setPhotoIndexLayout()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Lets WallpaperReceiver confirm a direct WallpaperManager write.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, filter);
		
		if (categoryId == -1)
		{
			categoryId = MenuActions.getCategoryId(this);
		}

		initializeViews();
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			WindowManager win = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = win.getDefaultDisplay();
			
			// Chooses the smallest column count whose columns are at most a third of the shorter
			// side, then widens them to fill the screen. For 1080x1920: width min(360, 640) = 360,
			// 1080/360 = 3 with no remainder, so 3 columns of 360. For 1920x1080: width 360,
			// 1920/360 = 5 but 5 < 5.33, so 6 columns of 320.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			spanCount = display.getWidth() / columnWidth;
			
			if (spanCount < (double) display.getWidth() / columnWidth)
			{
				spanCount++;				
			}

			columnWidth = display.getWidth()/ spanCount;
			
            // Lets RecyclerView skip a full relayout when the adapter's contents change.
            recyclerView.setHasFixedSize(true);

            // layoutType is always 1 here, so the grid is used; the other cases only run if the
            // field's value changes.
            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1)
            {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
		}
		
		// Loads the banner into the content ad area once the layout is in place; loadBannerAd
		// repeats this call after the superclass's own loading.
		AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public final void loadBannerAd()
	{
		super.loadBannerAd();
		AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
    /**
     * Runs for every wallpaper change while the activity is registered, but shows the toast only
     * when this activity has a direct write in progress.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {        
        @Override
		public final void onReceive(Context context, Intent intent)
        {
        	if (wallpaperPending)
        	{
            	Toast.makeText(context, R.string.wallpaper_set_successfully,
            			Toast.LENGTH_LONG).show();
            	wallpaperPending = false;
        	}
        }
    }
    
    /**
     * Case 2 resumes the wallpaper request with the stored pendingPhotoIndex once the permission
     * has been granted; an empty result array means the request was cancelled and is ignored.
     * Other codes go to the superclass.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
    {
    	switch (requestCode) 
    	{
	    	case 2: // Wallpaper
	    		// If request is cancelled, the result arrays are empty.
	    		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	    		{
	    			applyWallpaper(pendingPhotoIndex);
	    		}
	    		break;
	    		
	    	default:
	    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
    }    
}
