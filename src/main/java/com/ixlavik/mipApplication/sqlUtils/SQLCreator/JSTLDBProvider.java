/*
 * ContentProvider over one table. Each call first passes its URI through table(), where only the
 * COLLECTION_INFO match resolves to CollectionInfoTable.TABLE_NAME and anything else throws
 * IllegalArgumentException. The call then goes straight to the database from MIPDatabaseHelper.
 * onCreate must have run before any call, since all of them use mHelper.
 */
package com.ixlavik.mipApplication.sqlUtils.SQLCreator;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.ixlavik.mipApplication.sqlUtils.Table.CollectionInfoTable;
import com.ixlavik.mipApplication.sqlUtils.dbHelp.MIPDatabaseHelper;

/**
 * 收藏表的ContentProvider
 */
public class JSTLDBProvider extends ContentProvider {

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// The matcher is handed to CollectionInfoTable before any lookup; table() accepts only the
		// COLLECTION_INFO code from it.
		CollectionInfoTable.getUriMatcherMailInfo(MATCHER);
	}

	private MIPDatabaseHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new MIPDatabaseHelper(getContext());
		return true;
	}

	private String table(Uri uri) {
		if (MATCHER.match(uri) != CollectionInfoTable.COLLECTION_INFO) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return CollectionInfoTable.TABLE_NAME;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// groupBy and having are always null; projection, selection and sortOrder pass through
		// unchanged.
		return mHelper.getReadableDatabase().query(table(uri), projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Every accepted URI reports the directory MIME type built from the table name.
		return "vnd.android.cursor.dir/" + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = mHelper.getWritableDatabase().insert(table(uri), null, values);
		// insert returns -1 on failure, which maps to null. Otherwise the row id is appended, so
		// row 7 gives the URI plus "/7".
		return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows removed; a null selection removes every row.
		return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(table(uri), values,
				selection, selectionArgs);
	}
}
