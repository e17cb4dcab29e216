/*
 * Holds one app's package name and its deduplicated list of Threat objects, and is Serializable so
 * it can be saved and restored. The name is stored only as bytes: setPackageName runs them through
 * CipherHelper.encrypt when a Context is available, and getPackageName runs them through
 * CipherHelper.decrypt with the same two KeyProvider keys. The Context is transient, so a restored
 * instance falls back to AppContextHolder.context until setContext is called.
 */
package com.baidu.seclab.sps.sdk.runner;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.seclab.sps.sdk.AppContextHolder;
import com.baidu.seclab.sps.sdk.KeyProvider;
import com.baidu.seclab.sps.sdk.Threat;
import com.baidu.seclab.sps.sdk.ThreatFromApp;
import com.baidu.seclab.sps.sdk.crypto.CipherHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: <br>
 * 单个应用程序所存在的风险信息集合<br>
 */
public class ThreatFromAppImp implements ThreatFromApp, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Written and read with the platform default charset; a name set with no Context stays as raw
     * bytes, so the set and the get need a Context in both calls, or in neither, to give back the
     * same text.
     */
    private byte[] packageNameBytes;
    private List threatList = new ArrayList();
    private transient Context context;

    public void addThreat(Threat threat) {
        if (threatList.indexOf(threat) == -1) {
            threatList.add(threat);
        }
    }

    public Context getContext() {
        if (context != null) {
            return context;
        } else {
            return AppContextHolder.context;
        }
    }

    @Override
    public String getPackageName() {

        if (packageNameBytes == null || packageNameBytes.length == 0) {
            return "";
        }

        if (getContext() == null) {
            return new String(packageNameBytes);
        }
        return new String(CipherHelper.decrypt(KeyProvider.getKey(getContext(), "3"), packageNameBytes,
                KeyProvider.getKey(getContext(), "4"), getContext()));
    }

    @Override
    public List getThreatList() {
        return threatList;
    }

    public void setContext(Context ctx) {
        context = ctx;
    }

    public void setPackageName(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            if (getContext() == null) {
                packageNameBytes = pkgName.getBytes();
            } else {
                packageNameBytes = CipherHelper.encrypt(KeyProvider.getKey(getContext(), "3"), pkgName.getBytes(),
                        KeyProvider.getKey(getContext(), "4"), getContext());
            }
        }
    }

}
