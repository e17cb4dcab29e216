/*
 * Serves one SQLite table of province and city rows through a content provider that accepts two
 * URI forms: the whole table (code 1) and a single row chosen by a trailing numeric id (code 2).
 * Each operation gets the database from the helper and switches on the matched code. For the id
 * form, the id becomes an _id condition that is ANDed onto any selection the caller gives. A URI
 * matching neither form yields a null cursor, a null type or insert URI, or zero rows.
 */
package com.baidu.finance.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import unnamed.ProvinceDbHelper;

public class ProvincesProvider extends ContentProvider {

	/**
	 * match returns -1 for URIs that were not added below, so those URIs fall through to the
	 * default branches.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(-1);

	private ProvinceDbHelper dbHelper;

	static {
		uriMatcher.addURI("baidu_province_city_info",
				"province_city_info", 1);
		uriMatcher.addURI("baidu_province_city_info",
				"province_city_info/#", 2);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ProvinceDbHelper(getContext(),
				"province_city_info.db", null,
				3);
		// Nothing is opened here; each operation obtains the database from the helper when it
		// runs.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			// 查询所有数据
			cursor = db.query("province_city_info", projection,
					selection, selectionArgs, null, null, sortOrder);
			break;
		case 2:
			// parseId reads the last path segment as a number.
			long id = ContentUris.parseId(uri);
			// Worked example: for ".../province_city_info/12" this is " _id=12". With selection
			// "name=?" it becomes "(name=?) and  _id=12", and the id condition is ANDed onto the
			// caller's filter.
			String temp = " " + "_id" + "=" + id;
			if (!"".equals(selection) && selection != null) {
				temp = "(" + selection + ") and " + temp;
			}
			// 根据id查询数据
			cursor = db.query("province_city_info", projection,
					temp, selectionArgs, null, null, sortOrder);
			break;

		default:
			break;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			// The table form reports a directory MIME type and the id form reports an item type.
			type = "vnd.android.cursor.dir/vnd.baidu.province";
			break;
		case 2:
			type = "vnd.android.cursor.item/vnd.baidu.city";
			break;

		default:
			break;
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri newUri = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			long newId = db.insert("province_city_info", null,
					values);
			// The new row id is appended to the table URI; SQLite's insert returns -1 on failure,
			// and that value would be appended instead.
			newUri = ContentUris.withAppendedId(uri, newId);
			// Observers registered on the table URI are notified after the insert.
			getContext().getContentResolver().notifyChange(uri, null);
			break;

		default:
			break;
		}
		return newUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleteRows = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			deleteRows = db.delete("province_city_info",
					selection, selectionArgs);
			break;
		case 2:
			long id = ContentUris.parseId(uri);
			String temp = "_id" + "=" + id;
			// This uses the same AND composition as query, so a null or empty selection leaves
			// only the id condition.
			if (selection != null && !"".equals(selection)) {
				deleteRows = db.delete("province_city_info", "(" + selection
						+ ") and " + temp, selectionArgs);
			} else {
				deleteRows = db.delete("province_city_info", temp,
						selectionArgs);
			}
			break;
		default:
			break;
		}
		return deleteRows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updatedRows = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			updatedRows = db.update("province_city_info", values,
					selection, selectionArgs);
			break;
		case 2:
			long id = ContentUris.parseId(uri);
			String temp = "_id" + "=" + id;
			if (selection != null && !"".equals(selection)) {
				updatedRows = db.update("province_city_info",
						values, "(" + selection + ") and " + temp, selectionArgs);
			} else {
				updatedRows = db.update("province_city_info",
						values, temp, selectionArgs);
			}
			break;
		default:
			break;
		}
		return updatedRows;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		long start = System.currentTimeMillis();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All rows go in one transaction, and setTransactionSuccessful must be called before
		// endTransaction or the whole batch rolls back.
		db.beginTransaction();
		for (ContentValues contentValues : values) {
			db.insert("province_city_info", null, contentValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		long end = System.currentTimeMillis();
		Log.d("DBUtils", "bulkInsert using time:" + (end - start));
		// The count returned is the array length, and the result of each individual insert is not
		// checked.
		return values.length;
	}
}
