// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): joins a room
// with an access token; the rooms and their participants live in this process.
package com.twilio.video;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class Video {

    private Video() {
    }

    /**
     * Joins the room the options name as the identity the token was issued to. The token (from
     * the app's server) is Base64 JSON holding the identity and the room it is good for.
     */
    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        String identity = null;
        try {
            JSONObject token = new JSONObject(new String(Base64.decode(options.accessToken, Base64.URL_SAFE)));
            if (token.getString("room").equals(options.roomName)) {
                identity = token.getString("identity");
            }
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            identity = null;
        }
        Room room = new Room(options.roomName, identity, options.videoTracks, listener);
        room.connect();
        return room;
    }
}
