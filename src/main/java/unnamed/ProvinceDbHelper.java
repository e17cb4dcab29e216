package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.finance.model.AddressModel;

import java.util.HashSet;
import java.util.Set;

/**
 * The database behind ProvincesProvider: one table, province_city_info, a row per province and per
 * city as the bank location pickers query it: F_code, F_name and F_province_code, the province's
 * code for a city and empty for a province. Filled from the app's one area list (AreaManager).
 */
public class ProvinceDbHelper extends SQLiteOpenHelper {

    public ProvinceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE province_city_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, F_code TEXT, F_name TEXT, F_province_code TEXT)");
        Set<String> added = new HashSet<String>();
        for (AddressModel area : AreaManager.getInstance().getAreas()) {
            String provinceCode = area.code.substring(0, 2) + "0000";
            if (added.add(provinceCode)) {
                insert(db, provinceCode, area.province, "");
            }
            String cityCode = area.code.substring(0, 4) + "00";
            if (added.add(cityCode)) {
                insert(db, cityCode, area.city, provinceCode);
            }
        }
    }

    private static void insert(SQLiteDatabase db, String code, String name, String provinceCode) {
        ContentValues row = new ContentValues();
        row.put("F_code", code);
        row.put("F_name", name);
        row.put("F_province_code", provinceCode);
        db.insert("province_city_info", null, row);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS province_city_info");
        onCreate(db);
    }
}
