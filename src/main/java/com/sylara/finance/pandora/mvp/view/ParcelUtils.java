/*
 * Converts an object to bytes and back by writing it into a Parcel with writeValue and marshalling
 * the parcel; deserialize resolves classes with this class's class loader.
 */
package com.sylara.finance.pandora.mvp.view;

import android.os.Parcel;

class ParcelUtils {
    private static final ClassLoader classLoader = ParcelUtils.class.getClassLoader();

    static <T> T deserialize(final byte[] data) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // Rewinds after unmarshall so that readValue starts at the first byte.
        parcel.setDataPosition(0);
        //noinspection unchecked
        T obj = (T) parcel.readValue(classLoader);
        parcel.recycle();
        return obj;
    }

    static byte[] serialize(final Object obj) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(obj);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
