package com.app.bopsee;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seeds the backend stand-in through its endpoints, as other users' devices would.
 */
public final class Seed {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Seed() {
    }

    /** Posts the key/value pairs as a JSON body to the endpoint and returns the reply. */
    public static JSONObject post(String endpoint, Object... keysAndValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            Request request = new Request.Builder().url(Host.apiUrl() + endpoint)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                return new JSONObject(response.body().string());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs a new user in by phone and fills in a complete profile; returns the user's id. */
    public static String user(String name, String gender, String zone) {
        try {
            String phone = "+1555" + System.nanoTime() % 10_000_000;
            String id = post("phone_login", "user_phone_num", phone, "user_apns_id", "token-" + phone,
                    "device_id", "device-" + phone, "user_settings_timezone", zone)
                    .getJSONObject("current_user").getString("user_id");
            post("profile_update", "user_id", id, "user_full_name", name, "user_name", name, "user_email",
                    name + "@example.com", "user_gender", gender, "user_ethnicity", "Asian", "user_city", "New York",
                    "user_timezone", zone, "user_age", "30", "user_height", "170", "user_photo_data", "");
            return id;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
