/*
 * Serializes a request value to a JSON RequestBody. The adapter writes through a JsonWriter built
 * with Gson's settings into an in-memory buffer, whose bytes become the body.
 */
package com.sylara.finance.app.component.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return writeBody(value);
    }

    public RequestBody writeBody(final T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer outputWriter = new OutputStreamWriter(buffer.outputStream(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(outputWriter);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter's pending characters into the buffer; reading the
        // bytes before this could lose the tail of the JSON.
        jsonWriter.close();
        // The content type is fixed to JSON with UTF-8, matching the writer's charset.
        return RequestBody.create(MEDIA_TYPE_JSON, buffer.readByteString());
    }
}
