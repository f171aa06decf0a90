/*
 * Content provider that serves bundled assets, with the URI path minus its leading slash naming
 * the asset. query gives one row with a display name, a size when it is known, a MIME type and a
 * data column. The open methods return descriptors from AssetManager.openFd. Insert, update and
 * delete change nothing, and every URI is reported as image/jpeg.
 */
package com.mivorio.dev678369.app869663;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
	private AssetManager assetManager;

	@Override
	public boolean onCreate()
	{
		// Fetched once here and shared by query and the open methods.
		assetManager = getContext().getAssets();
		return (true);
	}

	// returns the MIME type; only one type is reported, whatever the extension
	@Override
	public String getType(final Uri uri)
	{
		return "image/jpeg";
	}

	@Override
	public Cursor query(final Uri url, final String[] projection, final String selection, final String[] selectionArgs, final String sort)
	{
		// Drops the leading slash: a path of "/images/a.jpg" becomes "images/a.jpg".
		final String asset = url.getPath().substring(1);
		long size = 0;
		if (asset != null)
		{
			try
			{
				final AssetFileDescriptor assetFile = assetManager.openFd(asset);
				if (assetFile != null)
				{
					size = assetFile.getLength();
					try
					{
						assetFile.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			catch (final IOException e)
			{
			}
		}

		final String[] columnNames;
		// A size of 0 comes from an empty asset or from openFd failing, for example on an asset
		// stored compressed. The SIZE column is then left out, so the cursor has three columns.
		if (size == 0)
			columnNames = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA };
		else
			columnNames = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA };
		final MatrixCursor c = new MatrixCursor(columnNames);
		if (size == 0)
			c.addRow(new Object[]{url.getLastPathSegment(), "image/jpeg", url.getLastPathSegment()});
		else
			c.addRow(new Object[]{url.getLastPathSegment(), size, "image/jpeg", url.getLastPathSegment()});
		return c;
	}

	// does nothing
	@Override
	public int delete(final Uri uri, final String where, final String[] selectionArgs)
	{
		return 0;
	}

	// does nothing
	@Override
	public Uri insert(final Uri uri, final ContentValues values)
	{
		return null;
	}

	// does nothing
	@Override
	public int update(final Uri uri, final ContentValues values, final String where, final String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException
	{
		// Descriptors come from openAssetFile, which is overridden and does not call this.
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException
	{
		final String asset = uri.getPath().substring(1);
		try
		{
			if (asset != null)
				return (assetManager.openFd(asset));
			else
				throw new FileNotFoundException(getErrorMessage(uri));
		}
		catch (final IOException e)
		{
			// An IOException from openFd becomes FileNotFoundException, the only checked exception
			// the signature allows.
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException
	{
		// mimeTypeFilter and opts are ignored; this behaves like openAssetFile.
		final String asset = uri.getPath().substring(1);
		try
		{
			if (asset != null)
				return (assetManager.openFd(asset));
			else
				throw new FileNotFoundException(getErrorMessage(uri));
		}
		catch (final IOException e)
		{
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	private static String getErrorMessage(final Uri uri)
	{
		// Formats a string resource with the URI, using the application instance for resources.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
