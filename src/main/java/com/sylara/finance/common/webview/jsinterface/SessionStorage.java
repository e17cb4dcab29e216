/*
 * Holds string key-value pairs in a single process-wide map reached through the one enum constant,
 * so a value put by one caller can be read by any other until it is removed or cleared.
 */
package com.sylara.finance.common.webview.jsinterface;

import android.support.v4.util.ArrayMap;

public enum SessionStorage {
    INSTANCE;

    private ArrayMap<String, String> mSessionStorages = new ArrayMap<>();


    public void put(String key ,String value){
        if(mSessionStorages != null){
            mSessionStorages.put(key,value);
        }
    }

    /**
     * Returns an empty string, not null, for a key that was never put. A key put with a null value
     * still returns null.
     */
    public String get(String key){
        String value = "";
        if(mSessionStorages != null && mSessionStorages.containsKey(key)){
            value = mSessionStorages.get(key);
        }
        return value;
    }

    public void remove(String key){
        if(mSessionStorages != null && mSessionStorages.containsKey(key)) {
            mSessionStorages.remove(key);
        }
    }

    public void clear(){
        if(mSessionStorages != null){
            mSessionStorages.clear();
        }
    }
}
