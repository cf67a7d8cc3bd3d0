// Stand-in for the app's backend server (an outside server that can't be had): its in-memory state and the rules of every endpoint.
package backend;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static backend.Json.has;
import static backend.Json.obj;
import static backend.Json.str;

/**
 * All accounts, session joins, calls and reports, kept in memory. Every public
 * entry is synchronized on this object.
 */
final class Store {

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final int[] SESSION_HOURS = {18, 19, 20, 21, 22};
    private static final long SESSION_SECONDS = 60 * 60;
    private static final int MAX_ROUNDS = 6;
    private static final int ABUSE_LIMIT = 3;
    /** The sender that this server's pushes come from. */
    private static final String PUSH_SENDER = "backend";

    /** Sign-in keys stored on the account as sent. */
    private static final String[] SIGN_IN_KEYS = {"user_email", "user_full_name", "user_facebook_id", "user_age",
            "user_gender", "user_school", "user_birthdate", "user_photo_url", "user_platform", "user_phone_num"};
    /** Profile keys taken from profile_update (the photo and time zone are handled on their own). */
    private static final String[] PROFILE_KEYS = {"user_email", "user_full_name", "user_age", "user_city", "user_name",
            "user_height", "user_address", "user_gender", "user_ethnicity"};
    /** current_user keys of FbSignup, besides user_id, user_closed and user_preference. */
    private static final String[] SIGN_IN_REPLY_KEYS = {"user_email", "user_full_name", "user_name", "user_age",
            "user_gender", "user_photo_url", "user_address", "user_phone_num", "user_birthdate", "user_height",
            "user_ethnicity", "user_school", "user_city"};
    /** current_user keys of UpdateProfile. */
    private static final String[] PROFILE_REPLY_KEYS = {"user_email", "user_full_name", "user_name", "user_age",
            "user_gender", "user_photo_url", "user_address", "user_height", "user_ethnicity", "user_city", "user_timezone"};
    private static final String[] PREF_KEYS = {"user_settings_gender", "user_settings_age_min", "user_settings_age_max",
            "user_settings_height_min", "user_settings_height_max", "user_settings_ethnicity", "user_settings_city",
            "user_settings_timezone"};

    private static final class User {
        final int id;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> pref = new LinkedHashMap<>();
        final List<String> likes = new ArrayList<>();
        /** The user's own status per session (UTC epoch second), set by setSessionStatus. */
        final Map<Long, String> sessionStatus = new HashMap<>();
        final Set<Integer> completedWith = new HashSet<>();
        final Set<Integer> reported = new HashSet<>();
        String apnsId = "";
        String deviceId = "";
        boolean closed;
        int abuseCount;
        /** When the abuse limit ends (UTC epoch second); 0 while the limit is not reached. */
        long abuseEnds;

        User(int id) {
            this.id = id;
        }

        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        /** The user's display name: user_name, else the full name. */
        String name() {
            return get("user_name").isEmpty() ? get("user_full_name") : get("user_name");
        }
    }

    private final Map<Integer, User> users = new TreeMap<>();
    /** Session start (UTC epoch second) to the ids of the users who joined it. */
    private final TreeMap<Long, TreeSet<Integer>> joins = new TreeMap<>();
    /** "session:lowId:highId" to the slot id given to that pair in that session. */
    private final Map<String, Integer> pairIds = new HashMap<>();
    private int nextUserId = 1;
    private int nextPairId = 1;
    private int nextPhoto = 1;
    private File photoDir;
    private JsonObject cities;

    /**
     * Answers one endpoint, or returns null for an unknown one.
     *
     * @param baseUrl this server's API base as the client addressed it (ends with '/')
     */
    synchronized JsonObject handle(String endpoint, JsonObject req, String baseUrl) throws IOException {
        switch (endpoint) {
            case "facebook_login": return signIn(req, "user_facebook_id");
            case "phone_login": return signIn(req, "user_phone_num");
            case "updateVideoCallforlike": return updateLikes(req);
            case "profile_update": return updateProfile(req, baseUrl);
            case "preference_update": return updatePreference(req);
            case "getCites": return cities(req);
            case "availability_time": return availability(req);
            case "availability_submit": return submitAvailability(req);
            case "scheduled_sessions_android": return scheduledSessions(req);
            case "deleteSession": return deleteSession(req);
            case "getUserSloat": return userSlots(req);
            case "setSessionStatus": return setSessionStatus(req);
            case "videotoken": return videoToken(req);
            case "getCommonLikes": return commonLikes(req);
            case "setCompletedCall": return completedCall(req);
            case "getMatches": return matches(req);
            case "abuse_user": return abuse(req);
            case "notification": return notification(req);
            case "update_device_id": return updateDevice(req);
            case "user_logout": return logout(req);
            case "user_disable": return disable(req);
            default: return null;
        }
    }

    /** The stored photo with that file name, or null. */
    synchronized File photo(String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        File f = new File(photoDir(), name);
        return f.isFile() ? f : null;
    }

    // ---- accounts -------------------------------------------------------------------------

    private JsonObject signIn(JsonObject req, String idKey) {
        boolean facebook = "user_facebook_id".equals(idKey);
        String ident = str(req, idKey);
        if (ident.isEmpty()) {
            return fail("status", facebook ? "Facebook id is missing" : "Phone number is missing");
        }
        String apns = str(req, "user_apns_id");
        String device = str(req, "device_id");
        if (apns.isEmpty()) {
            return fail("status", "Push notification id is missing");
        }
        if (device.isEmpty()) {
            return fail("status", "Device id is missing");
        }
        User u = null;
        for (User c : users.values()) {
            if (ident.equals(c.get(idKey))) {
                u = c;
                break;
            }
        }
        if (u != null && u.closed) {
            return fail("status", "This account has been disabled");
        }
        boolean created = u == null;
        if (created) {
            u = new User(nextUserId++);
            users.put(u.id, u);
            for (String k : SIGN_IN_KEYS) {
                u.fields.put(k, str(req, k));
            }
            String fullName = str(req, "user_full_name");
            u.fields.put("user_name", facebook ? fullName.split("\\s+")[0] : str(req, "user_name"));
            String tz = str(req, "user_settings_timezone");
            u.fields.put("user_timezone", tz);
            String gender = str(req, "user_gender");
            u.pref.put("user_settings_gender", "1".equals(gender) ? "2" : "2".equals(gender) ? "1" : "");
            u.pref.put("user_settings_age_min", "18");
            u.pref.put("user_settings_age_max", "110");
            u.pref.put("user_settings_height_min", "92");
            u.pref.put("user_settings_height_max", "244");
            u.pref.put("user_settings_ethnicity", "");
            u.pref.put("user_settings_city", "");
            u.pref.put("user_settings_timezone", tz);
        } else {
            // Values sent empty keep the stored ones; an uploaded photo is kept over the sign-in's.
            for (String k : SIGN_IN_KEYS) {
                String v = str(req, k);
                if (!v.isEmpty() && !("user_photo_url".equals(k) && !u.get(k).isEmpty())) {
                    u.fields.put(k, v);
                }
            }
        }
        u.apnsId = apns;
        u.deviceId = device;
        JsonObject user = obj("user_id", String.valueOf(u.id));
        for (String k : SIGN_IN_REPLY_KEYS) {
            user.addProperty(k, u.get(k));
        }
        user.addProperty("user_closed", u.closed ? 1 : 0);
        user.add("user_preference", preference(u));
        return obj("status", 1, "msg", created ? "Account created" : "Signed in", "current_user", user);
    }

    private JsonObject updateLikes(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("success", "User not found");
        }
        u.likes.clear();
        for (String like : str(req, "user_facebook_likes").split("##")) {
            if (!like.trim().isEmpty()) {
                u.likes.add(like.trim());
            }
        }
        return obj("success", 1, "msg", "Likes updated", "user_data",
                obj("user_facebook_likes", String.join("##", u.likes), "user_timezone", u.get("user_timezone")));
    }

    private JsonObject updateProfile(JsonObject req, String baseUrl) throws IOException {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("status", "User not found");
        }
        String photo = str(req, "user_photo_data");
        byte[] jpeg = null;
        if (!photo.isEmpty()) {
            try {
                jpeg = Base64.getMimeDecoder().decode(photo);
            } catch (IllegalArgumentException e) {
                return fail("status", "The photo could not be read");
            }
        }
        for (String k : PROFILE_KEYS) {
            if (has(req, k)) {
                u.fields.put(k, str(req, k));
            }
        }
        String tz = str(req, "user_timezone");
        if (!tz.isEmpty()) {
            u.fields.put("user_timezone", tz);
        }
        if (jpeg != null) {
            String name = "user_" + u.id + "_" + (nextPhoto++) + ".jpg";
            Files.write(new File(photoDir(), name).toPath(), jpeg);
            u.fields.put("user_photo_url", baseUrl + "photos/" + name);
        }
        JsonObject user = new JsonObject();
        for (String k : PROFILE_REPLY_KEYS) {
            user.addProperty(k, u.get(k));
        }
        return obj("status", 1, "msg", "Profile updated", "current_user", user);
    }

    private JsonObject updatePreference(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("status", "User not found");
        }
        for (String k : PREF_KEYS) {
            if (has(req, k)) {
                u.pref.put(k, str(req, k));
            }
        }
        return obj("status", 1, "msg", "Preferences updated", "current_user", obj("user_preference", preference(u)));
    }

    private JsonObject cities(JsonObject req) throws IOException {
        if (user(req, "user_id") == null) {
            return fail("status", "User not found");
        }
        if (cities == null) {
            InputStream in = BackendServer.class.getResourceAsStream("cities.json");
            if (in == null) {
                return fail("status", "No city list");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                cities = new JsonParser().parse(r).getAsJsonObject().getAsJsonObject("cities");
            }
        }
        return obj("status", 1, "cites", cities);
    }

    private JsonObject updateDevice(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("status", "User not found");
        }
        String device = str(req, "device_id");
        if (device.isEmpty()) {
            return fail("status", "Device id is missing");
        }
        u.deviceId = device;
        return obj("status", 1, "msg", "Device updated");
    }

    private JsonObject logout(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("status", "User not found");
        }
        u.deviceId = "";
        u.apnsId = "";
        return obj("status", 1, "msg", "Logged out");
    }

    private JsonObject disable(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("status", "User not found");
        }
        u.closed = true;
        u.deviceId = "";
        u.apnsId = "";
        joins.values().forEach(ids -> ids.remove(u.id));
        joins.values().removeIf(Set::isEmpty);
        return obj("status", 1, "msg", "Account disabled");
    }

    // ---- sessions -------------------------------------------------------------------------

    private JsonObject availability(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("status", "User not found");
        }
        ZoneId zone = zone(req, u);
        LocalDate date;
        try {
            date = LocalDate.parse(str(req, "date"));
        } catch (DateTimeException e) {
            return fail("status", "Invalid date");
        }
        JsonArray list = new JsonArray();
        for (int hour : SESSION_HOURS) {
            long t = date.atTime(hour, 0).atZone(zone).toEpochSecond();
            TreeSet<Integer> ids = joins.get(t);
            list.add(obj("datetime", format(t, zone), "join", ids != null && ids.contains(u.id) ? "1" : "0"));
        }
        return obj("status", 1, "msg", "Sessions for " + date, "availability", list);
    }

    private JsonObject submitAvailability(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("status", "User not found");
        }
        if (u.closed) {
            return fail("status", "This account has been disabled");
        }
        ZoneId zone = zone(req, u);
        long now = nowSeconds();
        int saved = 0;
        for (String[] pair : joinPairs(req.get("join_sessions"))) {
            Long t = parse(pair[0], zone);
            if (t == null || !isSessionStart(t, zone) || t <= now) {
                continue;
            }
            if ("1".equals(pair[1])) {
                joins.computeIfAbsent(t, k -> new TreeSet<>()).add(u.id);
            } else if ("0".equals(pair[1])) {
                leave(u, t);
            } else {
                continue;
            }
            saved++;
        }
        if (saved == 0) {
            return fail("status", "No upcoming session to save");
        }
        return obj("status", 1, "msg", "Your sessions have been saved");
    }

    private JsonObject scheduledSessions(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("status", "User not found");
        }
        endAbuseLimit(u);
        ZoneId zone = zone(req, u);
        long now = nowSeconds();
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, TreeSet<Integer>> e : joins.entrySet()) {
            long t = e.getKey();
            if (!e.getValue().contains(u.id)) {
                continue;
            }
            String status;
            if (now >= t + SESSION_SECONDS || "expired".equalsIgnoreCase(u.sessionStatus.get(t))) {
                status = "expired";
            } else {
                status = e.getValue().size() > 1 ? "confirmed" : "pending";
            }
            list.add(obj("datetime", format(t, zone), "datetime_utc", format(t, ZoneOffset.UTC), "status", status));
        }
        return obj("status", 1, "msg", list.size() + " sessions", "abuse_count", String.valueOf(u.abuseCount),
                "abuse_date", abuseDate(u), "device_id", u.deviceId, "scheduled_sessions", list);
    }

    private JsonObject deleteSession(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("success", "User not found");
        }
        Long t = parse(str(req, "session_id"), zone(req, u));
        if (t == null || !joins.containsKey(t) || !joins.get(t).contains(u.id)) {
            return fail("success", "You have not joined this session");
        }
        // Once over, a session may be cleared from the list; while it runs, it stays.
        if (t <= nowSeconds() && nowSeconds() < t + SESSION_SECONDS) {
            return fail("success", "This session is in progress");
        }
        leave(u, t);
        return obj("success", 1, "msg", "Session deleted");
    }

    private JsonObject userSlots(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("success", "User not found");
        }
        endAbuseLimit(u);
        ZoneId zone = zone(req, u);
        Long t = parse(str(req, "csession_date_time"), zone);
        TreeSet<Integer> ids = t == null ? null : joins.get(t);
        if (ids == null || !ids.contains(u.id)) {
            return fail("success", "You have not joined this session");
        }
        // Circle method: the first seat stays, the others turn one place each round; -1 sits out.
        List<Integer> ring = new ArrayList<>(ids);
        if (ring.size() % 2 == 1) {
            ring.add(-1);
        }
        int n = ring.size();
        JsonArray slots = new JsonArray();
        for (int round = 1; round <= Math.min(n - 1, MAX_ROUNDS); round++) {
            for (int i = 0; i < n / 2; i++) {
                int a = ring.get(i);
                int b = ring.get(n - 1 - i);
                if (a > 0 && b > 0 && (a == u.id || b == u.id)) {
                    slots.add(slot(t, zone, Math.min(a, b), Math.max(a, b), round));
                }
            }
            ring.add(1, ring.remove(n - 1));
        }
        return obj("success", 1, "msg", slots.size() + " dates", "abuse_count", String.valueOf(u.abuseCount),
                "abuse_date", abuseDate(u), "user_data", slots);
    }

    private JsonObject slot(long t, ZoneId zone, int low, int high, int round) {
        Integer id = pairIds.get(t + ":" + low + ":" + high);
        if (id == null) {
            id = nextPairId++;
            pairIds.put(t + ":" + low + ":" + high, id);
        }
        User a = users.get(low);
        User b = users.get(high);
        return obj("id", String.valueOf(id), "userid", String.valueOf(low), "username", a.name(),
                "userimage", a.get("user_photo_url"), "friendid", String.valueOf(high), "friendname", b.name(),
                "friendimage", b.get("user_photo_url"), "sloat", String.valueOf(round),
                "csession_date_time", format(t, zone));
    }

    private JsonObject setSessionStatus(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("success", "User not found");
        }
        Long t = parse(str(req, "session_id"), zone(req, u));
        if (t == null) {
            return fail("success", "Invalid session");
        }
        u.sessionStatus.put(t, str(req, "status"));
        return obj("success", 1, "msg", "Status saved");
    }

    // ---- calls, matches, reports, pushes --------------------------------------------------

    private JsonObject videoToken(JsonObject req) {
        String identity = str(req, "identity");
        String room = str(req, "roomid");
        if (identity.isEmpty() || room.isEmpty()) {
            return obj("error", true, "message", "identity and roomid are required");
        }
        String claims = obj("identity", identity, "room", room, "iat", nowSeconds()).toString();
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        return obj("error", false, "message", "Token created", "data", obj("token", token));
    }

    private JsonObject commonLikes(JsonObject req) {
        User u = user(req, "user_id");
        User f = user(req, "friend_id");
        if (u == null || f == null) {
            return fail("success", "User not found");
        }
        Set<String> theirs = new HashSet<>();
        for (String like : f.likes) {
            theirs.add(like.toLowerCase(Locale.ROOT));
        }
        JsonArray common = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (String like : u.likes) {
            String key = like.toLowerCase(Locale.ROOT);
            if (theirs.contains(key) && seen.add(key)) {
                common.add(like);
            }
        }
        return obj("success", 1, "likes", common);
    }

    private JsonObject completedCall(JsonObject req) {
        User u = user(req, "user_id");
        User f = user(req, "friend_id");
        if (u == null || f == null) {
            return fail("success", "User not found");
        }
        if (u.id != f.id) {
            u.completedWith.add(f.id);
        }
        return obj("success", 1, "msg", "Call completed");
    }

    private JsonObject matches(JsonObject req) {
        User u = user(req, "user_id");
        if (u == null) {
            return fail("success", "User not found");
        }
        JsonArray list = new JsonArray();
        for (int otherId : new TreeSet<>(u.completedWith)) {
            User o = users.get(otherId);
            if (o != null && !o.closed && o.completedWith.contains(u.id)
                    && !u.reported.contains(o.id) && !o.reported.contains(u.id)) {
                list.add(obj("user_id", String.valueOf(o.id), "user_name", o.name(), "user_photo_url", o.get("user_photo_url")));
            }
        }
        return obj("success", 1, "msg", list.size() + " matches", "users", list);
    }

    private JsonObject abuse(JsonObject req) {
        User reporter = user(req, "user_id");
        User reported = user(req, "abuse_id");
        if (reporter == null || reported == null) {
            return fail("status", "User not found");
        }
        reporter.reported.add(reported.id);
        endAbuseLimit(reported);
        reported.abuseCount++;
        if (reported.abuseCount == ABUSE_LIMIT) {
            reported.abuseEnds = nowSeconds() + 7L * 24 * 60 * 60;
        }
        return obj("status", 1, "msg", "Report received");
    }

    /** Once the abuse limit's end has passed, the user's count and date start again from nothing. */
    private static void endAbuseLimit(User u) {
        if (u.abuseEnds != 0 && nowSeconds() >= u.abuseEnds) {
            u.abuseCount = 0;
            u.abuseEnds = 0;
        }
    }

    /** When the user's abuse limit ends, in the user's zone; empty while the limit is not reached. */
    private static String abuseDate(User u) {
        return u.abuseEnds == 0 ? "" : format(u.abuseEnds, zone(new JsonObject(), u));
    }

    private JsonObject notification(JsonObject req) {
        User receiver = user(req, "user_id");
        if (receiver == null) {
            return fail("status", "User not found");
        }
        if (receiver.apnsId.isEmpty()) {
            return fail("status", "This user cannot receive notifications");
        }
        // Handed to Firebase Cloud Messaging, which delivers it to the device holding the push id.
        FirebaseMessaging.deliver(receiver.apnsId, PUSH_SENDER, str(req, "user_name"), str(req, "body"),
                Collections.singletonMap("type", "chat"));
        return obj("status", 1, "msg", "Notification sent");
    }

    // ---- helpers --------------------------------------------------------------------------

    private User user(JsonObject req, String key) {
        try {
            return users.get(Integer.parseInt(str(req, key)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject fail(String codeKey, String msg) {
        return obj(codeKey, 0, "msg", msg);
    }

    private static JsonObject preference(User u) {
        JsonObject p = new JsonObject();
        for (String k : PREF_KEYS) {
            String v = u.pref.get(k);
            p.addProperty(k, v == null ? "" : v);
        }
        return p;
    }

    private void leave(User u, long t) {
        TreeSet<Integer> ids = joins.get(t);
        if (ids != null) {
            ids.remove(u.id);
            if (ids.isEmpty()) {
                joins.remove(t);
            }
        }
        u.sessionStatus.remove(t);
    }

    /** The request's user_settings_timezone, else the user's user_timezone, else UTC. */
    private static ZoneId zone(JsonObject req, User u) {
        for (String id : new String[]{str(req, "user_settings_timezone"), u.get("user_timezone")}) {
            if (!id.isEmpty()) {
                try {
                    return ZoneId.of(id);
                } catch (DateTimeException ignored) {
                    // an unknown zone id falls through to the next choice
                }
            }
        }
        return ZoneOffset.UTC;
    }

    private static Long parse(String text, ZoneId zone) {
        try {
            return LocalDateTime.parse(text.trim(), FMT).atZone(zone).toEpochSecond();
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static String format(long epochSecond, ZoneId zone) {
        return FMT.format(Instant.ofEpochSecond(epochSecond).atZone(zone));
    }

    private static boolean isSessionStart(long t, ZoneId zone) {
        ZonedDateTime z = Instant.ofEpochSecond(t).atZone(zone);
        if (z.getMinute() != 0 || z.getSecond() != 0) {
            return false;
        }
        for (int hour : SESSION_HOURS) {
            if (z.getHour() == hour) {
                return true;
            }
        }
        return false;
    }

    /** join_sessions as [datetime, flag] pairs: an array of pairs, an object, or either as JSON text. */
    private static List<String[]> joinPairs(JsonElement e) {
        List<String[]> out = new ArrayList<>();
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = new JsonParser().parse(e.getAsString());
            } catch (RuntimeException ignored) {
                return out;
            }
        }
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                out.add(new String[]{entry.getKey(), text(entry.getValue())});
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonArray() && item.getAsJsonArray().size() >= 2) {
                    out.add(new String[]{text(item.getAsJsonArray().get(0)), text(item.getAsJsonArray().get(1))});
                }
            }
        }
        return out;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private File photoDir() throws IOException {
        if (photoDir == null) {
            String configured = System.getProperty("backend.photos.dir");
            File dir = configured == null || configured.isEmpty()
                    ? Files.createTempDirectory("backend-photos").toFile() : new File(configured);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create the photo folder " + dir);
            }
            photoDir = dir;
        }
        return photoDir;
    }
}
