/*
 * Gson calls deserialize and serialize, which hand straight to the public deserializeDouble and
 * serializeDouble, so calling the helpers directly gives the same result. Reading checks the text
 * form for the empty cases first and only then parses a number, while writing always emits the
 * number as it is.
 */
package com.sylara.finance.app.component.http.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson adapter for Double that reads "" and "null" as 0 instead of failing.
 */
public class DoubleDefault0Adapter implements JsonDeserializer<Double>, JsonSerializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeDouble(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeDouble(src, typeOfSrc, context);
    }

    /**
     * For example, "" or "null" gives 0.0, "3.5" passes the text check and gives 3.5, and "abc"
     * makes getAsDouble throw NumberFormatException.
     */
    public Double deserializeDouble(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // If getAsString throws (object, array or JSON null), the exception is swallowed and
            // getAsDouble below decides.
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为double类型,如果后台返回""或者null,则返回0
                return 0D;
            }
        } catch (Exception ignore) {
        }
        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            // Wrapping keeps the failure a JsonParseException, the type deserialize declares, so
            // Gson reports it as a parse error.
            throw new JsonSyntaxException(e);
        }
    }

    public JsonElement serializeDouble(Double src, Type typeOfSrc, JsonSerializationContext context) {
        // A 0 read from "" is written back out as the number 0, not as "".
        return new JsonPrimitive(src);
    }
}
