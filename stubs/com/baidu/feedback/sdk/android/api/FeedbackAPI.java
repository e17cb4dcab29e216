// Stand-in for the Baidu feedback SDK: its server cannot be had, so a feedback is posted as a form
// to the app's main domain (DomainConfig.baseUrl + "feedback/submit"), where the server
// replacement keeps it; nothing is held, so there is nothing to release.
package com.baidu.feedback.sdk.android.api;

import com.baidu.feedback.sdk.android.model.Content;
import com.baidu.feedback.sdk.android.model.ProducUserParam;
import com.sylara.finance.app.common.DomainConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class FeedbackAPI {

    private static final FeedbackAPI INSTANCE = new FeedbackAPI();

    public static FeedbackAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Sends one feedback and waits for the answer (call it off the main thread); true when the
     * server answers errno 0.
     */
    public boolean submit(ProducUserParam user, Content content) {
        HttpURLConnection conn = null;
        try {
            String form = "product_name=" + encode(user.getProductName())
                    + "&product_version=" + encode(user.getProductVersion())
                    + "&product_build_version=" + encode(user.getProductBuildVersion())
                    + "&user_name=" + encode(user.getUserName())
                    + "&category_id=" + content.getCategory_id()
                    + "&category_content=" + encode(content.getCategory_content())
                    + "&contact=" + encode(content.getContact());
            conn = (HttpURLConnection) new URL(DomainConfig.baseUrl + "feedback/submit").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8")).optInt("errno", -1) == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    public void destroy() {
    }
}
