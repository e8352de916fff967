/*
 * Serves files from the app's assets through content URIs, where the URI path minus its leading
 * slash is the asset path. Queries report a display name, an optional size and a fixed JPEG type;
 * open calls return asset descriptors. Inserts, updates and deletes change nothing. The asset
 * manager set in onCreate must exist before any query or open.
 */
package com.mivorio.dev230101.app331698;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever asset it names.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		// Example: a URI path of /images/a.jpg becomes the asset path images/a.jpg.
		String path = uri.getPath().substring(1);
		long len = 0;
		if (path != null) {
			// Use fd length if possible, otherwise don't include size
			try {
				// If the asset cannot be opened as a descriptor, the IOException is swallowed and
				// len stays 0.
				AssetFileDescriptor fd = assetManager.openFd(path);
				if (fd != null) {
					len = fd.getLength();
					try {
						fd.close();
					} catch (IOException e) {
					}
				}
			}
			catch (IOException e) {
			}
		}
		// A size of 0 means unknown, so the size column is dropped; this also happens for a
		// genuinely empty asset.
		String[] cols = len == 0 ? new String[] {OpenableColumns.DISPLAY_NAME, "mime_type", "_data"} :
				new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
						"mime_type", "_data"};
		MatrixCursor c = new MatrixCursor(cols);
		// Row values follow the column order picked above; the name and _data both hold the last
		// path segment.
		c.addRow(len == 0 ? new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
				new Object[] {uri.getLastPathSegment(), len, "image/jpeg", uri.getLastPathSegment()});
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				// The caller owns the returned descriptor and must close it.
				return assetManager.openFd(path);
			} catch(IOException e) {
			}
		}
		// Any open failure becomes a FileNotFoundException with a localized message naming the
		// URI.
		throw new FileNotFoundException(createOpenErrorMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		// The requested MIME type and options are ignored; the lookup matches openAssetFile.
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch(IOException e) {
			}
		}
		throw new FileNotFoundException(createOpenErrorMessage(uri));
	}

	private static String createOpenErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
