/*
 * Creates the other users and session sign-ups a test needs by posting JSON to the backend's
 * endpoints over HTTP, at the URL Host gives. user signs up a phone number and then completes the
 * profile; me does the same for this device and also writes the preferences the app reads at
 * start. zoneAt hands out time zones that no earlier call has used, so each test's sessions fall
 * on instants of their own.
 */
package com.app.bopsee;

import com.app.bopsee.utils.PreferenceHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seeds the backend stand-in through its endpoints, as other users' devices would.
 */
public final class Seed {

    /**
     * One shared client for every request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Holds every zone handed out while this class is loaded, so different tests never receive the
     * same zone.
     */
    private static final Set<String> USED_ZONES = new HashSet<>();

    private Seed() {
    }

    /** Posts the key/value pairs as a JSON body to the endpoint and returns the reply. */
    public static JSONObject post(String endpoint, Object... keysAndValues) {
        try {
            JSONObject body = new JSONObject();
            // Arguments alternate key then value, so the count must be even; an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            Request request = new Request.Builder().url(Host.apiUrl() + endpoint)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                // The reply must be a JSON object. Network and parse failures are rethrown as
                // IllegalStateException.
                return new JSONObject(response.body().string());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another user, signed in on another device with a complete profile; returns the id. */
    public static String user(String name, String gender, String zone) {
        // One nanoTime value keeps the device id and push token of each call unlike those of other
        // users.
        long device = System.nanoTime();
        return user(name, gender, zone, "device-" + device, "token-" + device);
    }

    /**
     * The user of this device, signed in with a complete profile and cached as the sign-in and
     * profile screens leave it; returns the id.
     */
    public static String me(String name, String gender, String zone) {
        // Signs up with this device's id and Firebase token, so the backend links the account to
        // the device the app runs on.
        String id = user(name, gender, zone, Host.deviceId(), FirebaseInstanceId.getInstance().getToken());
        PreferenceHelper prefs = Host.prefs();
        prefs.beginEdit();
        prefs.saveBoolean("login", true);
        prefs.saveString("user_id", id);
        prefs.saveString("user_full_name", name);
        prefs.saveString("user_name", name);
        prefs.saveString("user_timezone", zone);
        prefs.saveString("user_pref_timezone", zone);
        // The preferred gender is the opposite one: "1" gives "2", and any other value gives "1".
        prefs.saveString("user_pref_gender", "1".equals(gender) ? "2" : "1");
        prefs.commitEdits();
        return id;
    }

    /** The user joins the sessions at the given times ("yyyy-MM-dd HH:mm:ss" in the zone). */
    public static void join(String userId, String zone, String... times) {
        JSONArray sessions = new JSONArray();
        for (String time : times) {
            // Each session is a pair [time, "1"].
            sessions.put(new JSONArray().put(time).put("1"));
        }
        post("availability_submit", "user_id", userId, "join_sessions", sessions, "user_settings_timezone", zone);
    }

    /**
     * A time zone whose clock now shows the given time of day or a few minutes earlier
     * ("GMT+hh:mm"), a zone no other test has had: sessions are shared by everyone whose session
     * times fall on the same instant.
     */
    public static String zoneAt(int hour, int minute) {
        // Worked example: for 09:00 when UTC is 14:30, utcMinutes is 870 and offset is
        // floorMod(540−870+720, 1440)−720 = −330, giving "GMT-05:30". If that zone is taken,
        // earlier 1 gives −331, "GMT-05:31", where the clock shows 08:59. The offset always stays
        // between −720 and 719.
        long utcMinutes = System.currentTimeMillis() / 60_000 % (24 * 60);
        for (int earlier = 0; ; earlier++) {
            long offset = Math.floorMod(hour * 60 + minute - earlier - utcMinutes + 12 * 60, 24 * 60) - 12 * 60;
            String zone = String.format(Locale.US, "GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60);
            // add returns false for a zone already handed out, which moves the search one minute
            // earlier.
            if (USED_ZONES.add(zone)) {
                return zone;
            }
        }
    }

    /** Today's date in the zone, "yyyy-MM-dd". */
    public static String today(String zone) {
        // A new formatter on each call, with the "GMT±hh:mm" string read as a custom time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date());
    }

    private static String user(String name, String gender, String zone, String device, String pushId) {
        try {
            // The remainder is not zero-padded, so the number after "+1555" has up to seven
            // digits.
            String phone = "+1555" + System.nanoTime() % 10_000_000;
            // The id comes from current_user in the sign-in reply and is then used for the profile
            // update.
            String id = post("phone_login", "user_phone_num", phone, "user_apns_id", pushId,
                    "device_id", device, "user_settings_timezone", zone)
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
