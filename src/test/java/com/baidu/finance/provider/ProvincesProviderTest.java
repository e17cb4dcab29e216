/*
 * Checks the province and city content provider the way the bank-location pickers query it, with
 * Robolectric registering the provider under its authority before each test. The names helper runs
 * one query with a two-column projection and keeps only the name column, so each test compares
 * plain lists of names. The tests cover the top-level list, filtering by province, a row-id URI
 * combined with the caller's selection, and a URI the provider does not match.
 */
package com.baidu.finance.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // Registering here, before each test, binds the authority in TABLE to a new provider
        // instance that the application's resolver then reaches.
        Robolectric.setupContentProvider(ProvincesProvider.class, "baidu_province_city_info");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private List<String> names(Uri uri, String selection, String... args) {
        List<String> names = new ArrayList<String>();
        // Index 1 of the projection is F_name, so F_code is fetched but never collected. The
        // cursor is used without a null check, so only URIs the provider matches may be passed
        // here.
        Cursor cursor = resolver.query(uri, new String[]{"F_code", "F_name"}, selection, args, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        return names;
    }

    @Test
    public void theProvincesAndAProvincesCitiesAreQueriedAsTheBankLocationPickersDo() {
        // the pickers' questions: an empty province code for the provinces, a province's code for its cities
        List<String> provinces = names(TABLE, "F_province_code = ?", "");
        // Thirty-one rows have an empty province code, which makes them the top level. The first
        // three names also pin the order in which the rows come back.
        assertEquals(31, provinces.size());
        assertEquals(Arrays.asList("北京", "天津", "河北省"), provinces.subList(0, 3));
        assertEquals(Arrays.asList("南京市", "无锡市", "徐州市", "常州市", "苏州市", "南通市", "连云港市", "淮安市", "盐城市",
                "扬州市", "镇江市", "泰州市", "宿迁市"), names(TABLE, "F_province_code = ?", "320000"));
    }

    @Test
    public void anIdUriKeepsTheCallersFilterAndAddsItsId() {
        Uri second = ContentUris.withAppendedId(TABLE, 2);
        assertEquals(Arrays.asList("北京市"), names(second, "F_province_code = ?", "110000"));
        // Row 2 matches 110000 but not the empty code, which shows the id is added to the
        // selection rather than replacing it.
        assertEquals(0, names(second, "F_province_code = ?", "").size());
        // a filter of its own alternatives still keeps to the id
        assertEquals(Arrays.asList("北京市"), names(second, "F_province_code = ? or F_province_code = ?", "120000", "110000"));
        assertEquals("vnd.android.cursor.item/vnd.baidu.city", resolver.getType(second));
    }

    @Test
    public void anUnknownUriFindsNothing() {
        assertNull(resolver.query(Uri.parse("content://baidu_province_city_info/banks"), null, null, null, null));
    }
}
