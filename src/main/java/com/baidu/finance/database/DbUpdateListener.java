/*
 * Callback that receives the database and its old and new version numbers during an upgrade.
 */
package com.baidu.finance.database;

import android.database.sqlite.SQLiteDatabase;

public interface DbUpdateListener {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
