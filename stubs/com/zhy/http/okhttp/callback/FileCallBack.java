// Stand-in for the zhy okhttputils library: writes a response body to a file in the given folder.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public abstract class FileCallBack {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Unlike the library's FileCallBack, the body is copied in one go and no download progress is
     * reported through inProgress.
     */
    public File saveFile(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            sink.writeAll(response.body().source());
        } finally {
            sink.close();
        }
        return file;
    }

    public abstract void onResponse(Object response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
