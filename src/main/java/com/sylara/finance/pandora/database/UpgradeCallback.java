/*
 * Hook that receives the open SQLiteDatabase and the old and new version numbers.
 */
package com.sylara.finance.pandora.database;

import android.database.sqlite.SQLiteDatabase;

public interface UpgradeCallback {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
