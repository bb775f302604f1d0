/*
 * Gson adapter that reads a Boolean from either a JSON number or a JSON boolean, and writes it
 * back as the number 1 or 0. This lets one Java type match an API that sends its flags as
 * integers.
 */
package com.norrivex.rest.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanGsonAdapter implements JsonDeserializer<Boolean>, JsonSerializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        if (((JsonPrimitive) json).isNumber()) {

            int number = json.getAsInt();

            // Zero maps to false, and any positive value such as 1 or 7 maps to true. A negative
            // value such as -1 maps to null.
            return
                    number == 0 ? false :
                            number == 1 || number > 1 ? true : null;
        } else {
            return json.getAsBoolean();
        }
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        return src ? new JsonPrimitive(1) : new JsonPrimitive(0);
    }
}
