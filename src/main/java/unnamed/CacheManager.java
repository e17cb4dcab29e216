/*
 * Gives the legacy screens static read and write calls on files in the app's files directory,
 * which it reaches through the application object. Models are serialized with a new Gson per call
 * and found by their class's simple name, so two classes with the same simple name share one file.
 * Writes go to a ".part" file first and are renamed over the target only after the stream closes.
 * readObject, loadObject and loadBitmap just forward to read and readBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.sylara.finance.app.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The answers and images the legacy product screens keep in the app's files: a model as JSON in
 * "cache_<class name>.json", an image under its own file name. Each read gives null when nothing
 * is kept; a write that fails leaves the file as it was.
 */
public class CacheManager {

    public static Object read(Class<?> modelClass) {
        File file = new File(BaseApplication.app.getFilesDir(), "cache_" + modelClass.getSimpleName() + ".json");
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, modelClass);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Keeps a model for the next read of its class; a failure to write leaves the old copy.
     */
    public static void write(Object model) {
        File file = new File(BaseApplication.app.getFilesDir(), "cache_" + model.getClass().getSimpleName() + ".json");
        File partial = new File(file.getPath() + ".part");
        // The try-with-resources closes the writer before renameTo, so the rename works on a fully
        // flushed file.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(partial), StandardCharsets.UTF_8)) {
            new Gson().toJson(model, writer);
        } catch (IOException e) {
            partial.delete();
            return;
        }
        partial.renameTo(file);
    }

    public static Object readObject(Class<?> modelClass) {
        return read(modelClass);
    }

    public static Object loadObject(Class<?> modelClass) {
        return read(modelClass);
    }

    public static Bitmap readBitmap(String fileName) {
        File file = new File(BaseApplication.app.getFilesDir(), fileName);
        // BitmapFactory.decodeFile gives null for a file it can't decode, so a damaged image reads
        // like a missing one.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static Bitmap loadBitmap(String fileName) {
        return readBitmap(fileName);
    }

    public static void saveObject(Object model) {
        // Unlike write, a null model is skipped here rather than failing on getClass.
        if (model == null) {
            return;
        }
        File file = new File(BaseApplication.app.getFilesDir(), "cache_" + model.getClass().getSimpleName() + ".json");
        File partial = new File(file.getPath() + ".part");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(partial), StandardCharsets.UTF_8)) {
            new Gson().toJson(model, writer);
        } catch (IOException | RuntimeException e) {
            partial.delete();
            return;
        }
        partial.renameTo(file);
    }

    public static void saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = new File(BaseApplication.app.getFilesDir(), fileName);
        File partial = new File(file.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(partial)) {
            // Images are always stored as JPEG at quality 90, whatever the file name's extension,
            // so any transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            partial.delete();
            return;
        }
        partial.renameTo(file);
    }
}
