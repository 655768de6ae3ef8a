/*
 * Serves a level pack through a content provider that ignores the URI and every argument of a
 * query. Each query returns the one cursor built in onCreate, which has _id and icon columns, and
 * insert, update and delete change nothing.
 */
package Hammer.App.MyLibs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A level pack's read-only provider: every query answers with the pack's rows in myCursor.
 */
public class AddonContentProvider extends ContentProvider {
	public String AUTHORITY;
	protected PluginCursor myCursor;

	@Override
	public boolean onCreate() {
		myCursor = new PluginCursor(new String[] { "_id", "icon" });
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The same cursor object is returned every time, so all callers share its row position.
		return myCursor;
	}

	@Override
	public String getType(Uri uri) {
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
