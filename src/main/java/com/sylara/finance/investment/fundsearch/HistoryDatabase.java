/*
 * Stores fund search history in one SQLite table capped at 50 rows, shared through a lazily
 * created process-wide instance. save removes any row with the same type and code, drops the
 * oldest row when the item is new and the table is full, then inserts, all in one transaction.
 * Re-saving a fund therefore moves it to the newest position. queryAll reads rows newest first by
 * autoincrement id, and clear empties the table and resets its id sequence. queryAll, save, delete
 * and clear each lock the instance first and then the shared static lock.
 */
package com.sylara.finance.investment.fundsearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XraySqliteInstrument;
import com.sylara.finance.app.model.investment.InvestmentFundSearchItem;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile HistoryDatabase instance;
    private static final String TABLE_NAME = "historylist";
    private static final String DATABASE_NAME = "fundsearchhistory.db";
    private static final int MAX_SIZE = 50;
    private static final Object lock = new Object();


    public HistoryDatabase(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an Activity alive; the schema version is 1.
        super(context.getApplicationContext(), DATABASE_NAME, null, 1);
    }

    public static HistoryDatabase getInstance(Context context) {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    // The null check runs only on first creation; once an instance exists, the
                    // context argument is ignored.
                    if (null == context) {
                        throw new IllegalArgumentException("context must not be null");
                    }
                    instance = new HistoryDatabase(context);
                }
            }
        }
        return instance;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type and code are NOT NULL and together identify an entry for delete; the autoincrement
        // _id records insertion order, which queryAll sorts on.
        StringBuilder sb = new StringBuilder(300);

        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append(" (")
                .append(BaseContract.BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(HistoryContract.TYPE).append(" TEXT NOT NULL, ")
                .append(HistoryContract.CODE).append(" TEXT NOT NULL, ")
                .append(HistoryContract.FULLNAME).append(" TEXT, ")
                .append(HistoryContract.SHORTNAME).append(" TEXT)");
        // Any failure here is swallowed by execSql rather than thrown.
        execSql(db, sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true if the statement ran and false on any Throwable; the callers in this class
     * ignore the result.
     */
    public boolean execSql(SQLiteDatabase db, String sql) {
        try {
            XraySqliteInstrument.execSQL(db, sql);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public List<InvestmentFundSearchItem> queryAll() {
        Cursor cursor = null;
        synchronized (this) {
            synchronized (lock) {
                List<InvestmentFundSearchItem> list = new ArrayList<>();
                try {
                    SQLiteDatabase db = getReadableDatabase();
                    String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + BaseContract.BaseColumns._ID + " DESC";
                    cursor = XraySqliteInstrument.rawQuery(db, sql, null);
                    // Any exception while opening or reading is swallowed, and the rows read so
                    // far are returned, so an error yields an empty or partial list instead of a
                    // throw.
                    while (cursor.moveToNext()) {
                        InvestmentFundSearchItem item = new InvestmentFundSearchItem();
                        item.setType(cursor.getString(cursor.getColumnIndex(HistoryContract.TYPE)));
                        item.setCode(cursor.getString(cursor.getColumnIndex(HistoryContract.CODE)));
                        item.setFullname(cursor.getString(cursor.getColumnIndex(HistoryContract.FULLNAME)));
                        item.setShortname(cursor.getString(cursor.getColumnIndex(HistoryContract.SHORTNAME)));
                        list.add(item);
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return list;
            }
        }
    }

    public void save(InvestmentFundSearchItem item) {
        synchronized (this) {
            synchronized (lock) {
                SQLiteDatabase db = getWritableDatabase();
                db.beginTransaction();
                try {
                    // Zero deleted rows means the item is new, and only then can the table grow,
                    // so only then is trimming needed. Example: with 50 rows and a new code, the
                    // oldest row goes and the insert brings the count back to 50. With an existing
                    // code, its row is removed and reinserted with a larger id.
                    int deletedRows = delete(item);
                    if (deletedRows <= 0) {
                        trimToLimit(db);
                    }
                    ContentValues cv = new ContentValues();
                    cv.put(HistoryContract.TYPE, item.getType());
                    cv.put(HistoryContract.CODE, item.getCode());
                    cv.put(HistoryContract.FULLNAME, item.getFullname());
                    cv.put(HistoryContract.SHORTNAME, item.getShortname());
                    XraySqliteInstrument.insert(db,TABLE_NAME, null, cv);
                    // Without this mark endTransaction rolls back, which is what happens when any
                    // step above throws.
                    db.setTransactionSuccessful();
                } catch (Exception e) {

                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }


    public synchronized int delete(InvestmentFundSearchItem item) {
        int ret;
        synchronized (lock) {
            try {
                ret = XraySqliteInstrument.delete(getWritableDatabase(), TABLE_NAME,
                        HistoryContract.TYPE + " = ? and " + HistoryContract.CODE + " = ?",
                        new String[]{String.valueOf(item.getType()), item.getCode()});
            } catch (SecurityException e) {
                // A SecurityException counts as nothing deleted; other exceptions propagate to the
                // caller.
                ret = 0;
            }
            return ret;
        }
    }


    public synchronized void clear() {
        synchronized (lock) {
            SQLiteDatabase database = getWritableDatabase();
            execSql(database, "delete from " + TABLE_NAME);
            // Removing the table's sqlite_sequence row restarts AUTOINCREMENT, so the next insert
            // gets _id 1.
            execSql(database, "delete from sqlite_sequence where name='" + TABLE_NAME + "'");
            database.close();
        }
    }

    /**
     * Runs on the caller's open database inside its locks and transaction; when the count is at
     * least MAX_SIZE, it deletes the single row with the smallest _id, the oldest entry.
     */
    private void trimToLimit(SQLiteDatabase db) {
        String sql = "select count(*) from " + TABLE_NAME;
        Cursor cursor = XraySqliteInstrument.rawQuery(db, sql, null);
        try {
            cursor.moveToFirst();
            int num = cursor.getInt(0);
            if (num >= MAX_SIZE) {
                XraySqliteInstrument.delete(db, TABLE_NAME, BaseContract.BaseColumns._ID + "=(select min(" + BaseContract.BaseColumns._ID + ") from " + TABLE_NAME + ")", null);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    interface BaseContract {


        interface BaseColumns {
            String _ID = "_id";
        }
    }


    /**
     * Column names shared by the schema, the queries and the ContentValues in save.
     */
    interface HistoryContract {
        String TYPE = "type";
        String CODE = "code";
        String FULLNAME = "fullname";
        String SHORTNAME = "shortname";
    }
}
