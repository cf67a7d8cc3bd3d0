// Stand-in for the app's backend server (an outside server that can't be had): JSON and form helpers for its requests and replies.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Reading request values and building reply objects. */
final class Json {

    private Json() {
    }

    /**
     * Turns a request body into an object: form-encoded bodies become an object of strings, any
     * other non-blank body must be a JSON object.
     *
     * @throws IllegalArgumentException when the body is neither
     */
    static JsonObject parseRequest(String body, String contentType) {
        if (contentType != null && contentType.toLowerCase().contains("x-www-form-urlencoded")) {
            return parseForm(body);
        }
        if (body == null || body.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement parsed;
        try {
            parsed = new JsonParser().parse(body);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Malformed JSON body", e);
        }
        if (!parsed.isJsonObject()) {
            throw new IllegalArgumentException("The body is not a JSON object");
        }
        return parsed.getAsJsonObject();
    }

    private static JsonObject parseForm(String body) {
        JsonObject out = new JsonObject();
        if (body == null) {
            return out;
        }
        for (String part : body.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            try {
                out.addProperty(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new IllegalArgumentException("Malformed form body", e);
            }
        }
        return out;
    }

    /** The value under key as text, trimmed; "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** True when the key is present with a non-null value. */
    static boolean has(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull();
    }

    /** Builds an object from key/value pairs; values may be String, Number, Boolean or JsonElement. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, v == null ? "" : v.toString());
            }
        }
        return o;
    }
}
