// Stand-in for the Baidu wallet liveness SDK's file upload request (never answered, as the wallet server cannot be had).
package com.baidu.wallet.livenessidentifyauth.restnet.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.List;

public abstract class DXMUploadBean extends BaseBean<String> {

    protected final List<UploadFile> files = new ArrayList<UploadFile>();
    private final int fileCount;
    private ProgressListener progressListener;

    public DXMUploadBean(Context context, int fileCount) {
        super(context);
        this.fileCount = fileCount;
    }

    public void addFile(UploadFile file) {
        if (files.size() < fileCount) {
            files.add(file);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public interface ProgressListener {

        void onProgress(int percent);
    }

    public static class UploadFile {

        public String name;
        public String fileName;
        public String contentType;
        public byte[] data;
    }
}
