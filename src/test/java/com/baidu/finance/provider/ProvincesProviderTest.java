package com.baidu.finance.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvincesProviderTest {

    private static final Uri TABLE = Uri.parse("content://baidu_province_city_info/province_city_info");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProvincesProvider.class, "baidu_province_city_info");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues[] rows = new ContentValues[3];
        String[][] cities = {{"广东", "广州"}, {"广东", "深圳"}, {"浙江", "杭州"}};
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put("province_name", cities[i][0]);
            rows[i].put("city_name", cities[i][1]);
        }
        assertEquals(3, resolver.bulkInsert(TABLE, rows));
    }

    @Test
    public void theCitiesOfAProvinceAreQueriedThroughTheTableUri() {
        Cursor cursor = resolver.query(TABLE, new String[]{"city_name"}, "province_name=?", new String[]{"广东"}, "city_name");
        assertEquals(2, cursor.getCount());
        cursor.close();
    }

    @Test
    public void anIdUriKeepsTheCallersFilterAndAddsItsId() {
        Uri second = ContentUris.withAppendedId(TABLE, 2);
        Cursor cursor = resolver.query(second, new String[]{"city_name"}, "province_name=?", new String[]{"广东"}, null);
        cursor.moveToFirst();
        assertEquals("深圳", cursor.getString(0));
        cursor.close();
        Cursor none = resolver.query(second, null, "province_name=?", new String[]{"浙江"}, null);
        assertEquals(0, none.getCount());
        none.close();
        assertEquals("vnd.android.cursor.item/vnd.baidu.city", resolver.getType(second));
    }

    @Test
    public void anUnknownUriFindsNothing() {
        assertNull(resolver.query(Uri.parse("content://baidu_province_city_info/banks"), null, null, null, null));
    }
}
