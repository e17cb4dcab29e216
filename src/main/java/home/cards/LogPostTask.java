/*
 * Sends one text payload to the log endpoint as an HTTPS POST on whatever thread runs it. The
 * constructor stores the body, and run() skips empty bodies, opens a connection to the URL from
 * buildUrl(), writes the body and waits for the reply. Once a connection is open it is always
 * disconnected, and any exception is printed and swallowed, so a failed send is not retried here.
 */
package home.cards;

import android.text.TextUtils;

import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.http.HttpsConnectionFactory;
import com.sylara.finance.pandora.utils.app.AppUtils;

import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class LogPostTask implements Runnable {

    private String logBody;
    /**
     * Used as both the connect timeout and the read timeout: 5 * 1000 = 5000 ms.
     */
    private static int  timeoutMillis = 5*1000;
    private static String contentType = "text/html";

    public LogPostTask(String logContent) {
        logBody = logContent;
    }

    @Override
    public void run() {
        try {
            // A null or empty body returns before any connection is opened.
            if (TextUtils.isEmpty(logBody)) {
                return;
            }

            HttpsURLConnection connection = HttpsConnectionFactory.openHttpsConnection(buildUrl());
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Content-Type", contentType);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setInstanceFollowRedirects(false);

            try {
                OutputStream os = connection.getOutputStream();
                try {
                    os.write(logBody.getBytes());
                    os.flush();
                } finally {
                    os.close();
                }

                // Fetching the input stream waits for the server's reply and throws for error
                // status codes, which ends in the outer catch; the response content is discarded.
                connection.getInputStream().close();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: for version name 5.2.0 the result is saveLogUrl followed by
     * ?device=android&from=5.2.0.
     */
    private String buildUrl() {
        String url = ResourceUrls.saveLogUrl;
        url += "?device=android";
        url += "&from=" + AppUtils.getVersionName(FNApplication.app);
        return url;
    }
}
