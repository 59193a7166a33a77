/*
 * Serves files from the app's assets through a content provider, where the URI path minus its
 * leading slash names the asset. openAssetFile and openTypedAssetFile open that asset with the
 * AssetManager captured in onCreate. query returns a one-row cursor with name, optional size and
 * MIME type. Every file is typed image/jpeg, and delete, insert and update change nothing.
 */
package com.mivorio.dev672710.app963550;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
	/**
	 * Set in onCreate and then read by both open methods and query.
	 */
	private AssetManager assetManager;

    /**
     * Returns a consistent error message to make it easier to reproduce and analyze crashes
     */
    private static String buildErrorMessage(Uri uri) {
        // Formats the URI into the unable_to_open_file string, so each open failure names the
        // requested URI.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

	/**
	 * The type is fixed, whatever the URI.
	 */
	@Override
	public String getType(Uri uri) { return "image/jpeg"; }

	@Override
	public Uri insert(Uri uri, ContentValues values) { return null; }

	@Override
	public boolean onCreate() {
        assetManager = getContext().getAssets();

        return true;
	}
	
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // A path of "/img/a.jpg" becomes the asset name "img/a.jpg"; an empty or null path gives
        // null and a FileNotFoundException.
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // openFd fails for assets stored compressed; each IOException is rethrown as
            // FileNotFoundException with the same message.
            return assetManager.openFd(filePath);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) { return null; }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so this resolves exactly like openAssetFile.
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(filePath);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        // Stays 0 when the asset is missing, fails to open or is empty, and then the SIZE column
        // is left out.
        long length = 0;
        if (filePath != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(filePath);
                // File size
                if (fd != null) {
                    length = fd.getLength();
                    // Closed at once, since only the length is needed.
                    fd.close();
                }
            } catch (IOException ex) {
                // Error
            }
        }

        String[] cols = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        if (length != 0) {
            cols = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        // Projection, selection and sort order are ignored.
        MatrixCursor retCursor = new MatrixCursor(cols);
        if (length == 0) {
            // The last path segment fills both DISPLAY_NAME and DATA: "/img/a.jpg" gives "a.jpg"
            // for each.
            retCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            retCursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }

        return retCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
