/*
 * Serves files in the app's external files directory to other apps through a content URI. uriOf
 * builds the URI from the package name and the file name, and openFile maps the last path segment
 * back to a file in that directory. query, insert, delete and update do nothing.
 */
package com.rennevio.sls_app.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the package installer read the downloaded update (content://<package>.update/<file name>),
 * read only; the file lies in the app's own storage (UpdateManager.apkFile).
 */
public class UpdateFileProvider extends ContentProvider {
	static Uri uriOf(Context context, File file) {
		return Uri.parse("content://" + context.getPackageName() + ".update/" + file.getName());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The requested mode is ignored, and the file is always opened read-only. A file that does
		// not exist makes open throw FileNotFoundException.
		File file = new File(getContext().getExternalFilesDir(null), uri.getLastPathSegment());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports the Android package archive MIME type, whatever file it names.
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
