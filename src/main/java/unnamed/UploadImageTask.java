/*
 * Uploads the picture of one ID card side as a multipart form and hands the parsed answer to a
 * handler. onPreExecute resets the bar and the title on the main thread. doInBackground builds the
 * form, reports 50 percent, posts the form and parses the JSON body. onPostExecute fills the bar
 * and posts MSG_UPLOADED with the side in arg1 and the feedback as obj; obj is null on a failed
 * status or any exception. The receiving UploadIdHandler decides from that object whether the
 * upload succeeded.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.GetUploadIDCardFeedback;
import com.google.gson.Gson;
import com.sylara.finance.app.component.http.HttpClientFactory;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one side's ID card picture; the side's bar and title show the progress, and the
 * server's answer (null when the upload failed) goes to the upload screen's handler.
 */
public class UploadImageTask extends AsyncTask<Void, Integer, GetUploadIDCardFeedback> {

    private final Context context;
    private final String path;
    private final String url;
    /**
     * A value of 1 means the front; any other value is sent as the back.
     */
    private final int side;
    private final ProgressBar progressBar;
    private final TextView statusTitle;
    private final Handler handler;

    public UploadImageTask(Context context, String path, String url, int side, ProgressBar progressBar,
            TextView statusTitle, Handler handler) {
        this.context = context;
        this.path = path;
        this.url = url;
        this.side = side;
        this.progressBar = progressBar;
        this.statusTitle = statusTitle;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setProgress(0);
        statusTitle.setText(R.string.uploadidcard_uploading);
    }

    @Override
    protected GetUploadIDCardFeedback doInBackground(Void... params) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("front_or_back", side == 1 ? "front" : "back")
                .addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // Progress jumps to 50 once the body is built and before the request is sent; there is no
        // progress during the transfer itself.
        publishProgress(50);
        try {
            Response response = HttpClientFactory.INSTANCE.createClient().newCall(new Request.Builder().url(url).post(body).build()).execute();
            try {
                return response.isSuccessful()
                        ? new Gson().fromJson(response.body().string(), GetUploadIDCardFeedback.class) : null;
            } finally {
                // Closing the response in finally frees its connection whether parsing succeeded
                // or threw.
                response.close();
            }
        } catch (Exception e) {
            // Any failure, whether network, HTTP client or JSON parsing, becomes null, which the
            // handler treats as a failed upload.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(GetUploadIDCardFeedback feedback) {
        progressBar.setProgress(100);
        handler.obtainMessage(UploadIdHandler.MSG_UPLOADED, side, 0, feedback).sendToTarget();
    }
}
