// Stand-in for the Baidu cloud SDK's HTTP form with files: text fields and file parts sent as multipart.
package com.baidu.cloudsdk.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartRequestParams extends RequestParams {

    private final List<MultipartBody.Part> fileParts = new ArrayList<MultipartBody.Part>();

    public void put(String name, InputStream in, String fileName, String contentType) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            RequestBody body = RequestBody.create(MediaType.parse(contentType), out.toByteArray());
            fileParts.add(MultipartBody.Part.createFormData(name, fileName, body));
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable file part " + name, e);
        }
    }

    @Override
    RequestBody toBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                builder.addFormDataPart(field.getKey(), field.getValue());
            }
        }
        for (MultipartBody.Part part : fileParts) {
            builder.addPart(part);
        }
        return builder.build();
    }
}
