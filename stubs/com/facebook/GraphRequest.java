// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: a Graph "me" request, answered from the stand-in's signed-in account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request for the signed-in user's "me" object. The answer holds the account's fields named in
 * the "fields" parameter ("id" always; "likes.limit(N)" keeps at most N entries of likes.data).
 */
public class GraphRequest {

    /** Receives the answer of a request for one object. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final Pattern LIMIT = Pattern.compile("\\.limit\\((\\d+)\\)");

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** A request for the "me" object of the token's user. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /**
     * Answers the request on a background thread and calls the callback on the main looper. The
     * returned future completes once the callback has been posted there.
     */
    public Future<GraphResponse> executeAsync() {
        // Returns a plain Future run on a new daemon thread, where the SDK's executeAsync returns
        // a GraphRequestAsyncTask.
        final String fields = parameters.getString("fields");
        final AccessToken current = AccessToken.getCurrentAccessToken();
        final AccessToken token = accessToken != null ? accessToken : current;
        final Handler main = new Handler(Looper.getMainLooper());
        FutureTask<GraphResponse> task = new FutureTask<>(() -> {
            GraphResponse response;
            try {
                response = answerMe(current, token, fields);
            } catch (Exception e) {
                response = errorResponse("The request failed: " + e.getMessage());
            }
            final GraphResponse answer = response;
            if (callback != null) {
                main.post(() -> callback.onCompleted(answer.getJSONObject(), answer));
            }
            return answer;
        });
        Thread thread = new Thread(task, "GraphRequest");
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    private static GraphResponse answerMe(AccessToken current, AccessToken token, String fields)
            throws JSONException {
        // Fails whenever no current token is set, even if the request was given its own token,
        // while the SDK sends the request with the given token alone.
        if (current == null || token == null) {
            return errorResponse("An active access token must be used to query information about the current user.");
        }
        JSONObject account;
        try {
            account = FacebookAccount.read();
        } catch (FacebookException e) {
            return errorResponse(e.getMessage());
        }
        if (!token.getUserId().equals(account.optString("id"))) {
            return errorResponse("Error validating access token: the session does not match the signed-in user.");
        }
        JSONObject me = new JSONObject();
        me.put("id", account.get("id"));
        for (String spec : splitFields(fields == null || fields.trim().isEmpty() ? "id,name" : fields)) {
            // Only the name before '.', '{' or '(' is used, so a subfield list such as
            // picture{url} yields the whole stored value, and only limit(N) is applied; the Graph
            // API returns just the named subfields.
            String name = fieldName(spec);
            // A field the account lacks is left out silently, while the Graph API rejects names
            // that are not fields of the user.
            if (name.isEmpty() || !account.has(name)) {
                continue;
            }
            Object value = account.get(name);
            Matcher limit = LIMIT.matcher(spec);
            if (limit.find() && value instanceof JSONObject
                    && ((JSONObject) value).optJSONArray("data") != null) {
                value = limitData((JSONObject) value, Integer.parseInt(limit.group(1)));
            }
            me.put(name, value);
        }
        return new GraphResponse(me, null);
    }

    private static GraphResponse errorResponse(String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("error", new JSONObject().put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new GraphResponse(error, message);
    }

    /** Splits at commas outside braces and brackets, as in "picture{url},likes.limit(5)". */
    private static List<String> splitFields(String fields) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < fields.length(); i++) {
            char c = fields.charAt(i);
            if (c == '{' || c == '(') {
                depth++;
            } else if (c == '}' || c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                out.add(fields.substring(start, i).trim());
                start = i + 1;
            }
        }
        out.add(fields.substring(start).trim());
        return out;
    }

    private static String fieldName(String spec) {
        int end = spec.length();
        for (int i = 0; i < spec.length(); i++) {
            char c = spec.charAt(i);
            if (c == '.' || c == '{' || c == '(') {
                end = i;
                break;
            }
        }
        return spec.substring(0, end).trim();
    }

    private static JSONObject limitData(JSONObject edge, int limit) throws JSONException {
        JSONObject copy = new JSONObject(edge.toString());
        JSONArray data = copy.getJSONArray("data");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < data.length() && i < limit; i++) {
            kept.put(data.get(i));
        }
        copy.put("data", kept);
        return copy;
    }
}
