package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind ProvincesProvider: one table, province_city_info, a row per city with its
 * province.
 */
public class ProvinceDbHelper extends SQLiteOpenHelper {

    public ProvinceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE province_city_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, province_name TEXT, city_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS province_city_info");
        onCreate(db);
    }
}
