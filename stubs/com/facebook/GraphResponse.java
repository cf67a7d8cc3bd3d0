// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: the answer to a Graph request.
package com.facebook;

import org.json.JSONObject;

/** The answer to a Graph request: the object asked for, or {"error":{"message":...}}. */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final String errorMessage;

    GraphResponse(JSONObject jsonObject, String errorMessage) {
        this.jsonObject = jsonObject;
        this.errorMessage = errorMessage;
    }

    /** The answer's JSON object; for a failed request it holds only "error". */
    public JSONObject getJSONObject() {
        // On failure this returns the {"error":...} object itself; the real SDK returns null here
        // and reports the failure through getError().
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: " + (errorMessage == null ? 200 : 400)
                + ", graphObject: " + jsonObject
                + ", error: " + (errorMessage == null ? "null" : "{errorMessage: " + errorMessage + "}") + "}";
    }
}
