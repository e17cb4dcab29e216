/*
 * Reads a response body into T with a lenient Gson reader, turning an empty body into null and any
 * other read error into JsonSyntaxException.
 */
package com.sylara.finance.app.component.http.converter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.EOFException;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return readBody(value);
    }

    public T readBody(final ResponseBody value) throws JsonSyntaxException {
        try {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            jsonReader.setLenient(true);
            // An EOFException, as from an empty body, is swallowed so the method falls through to
            // return null.
            return adapter.read(jsonReader);
        } catch (EOFException ignored) {
        } catch (Exception e) {
            throw new JsonSyntaxException(e.toString());
        } finally {
            // The body is closed on every path, including the null and exception paths.
            value.close();
        }
        return null;
    }
}
