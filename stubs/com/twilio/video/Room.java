// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): a room joined
// by the participants of one video date, in this process; events come on the main thread.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {

    public enum State {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);
    }

    private static final Map<String, List<Room>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final String identity;
    private final List<LocalVideoTrack> videoTracks;
    private final Listener listener;
    private final Map<Room, RemoteParticipant> remoteParticipants = new HashMap<>();
    private State state = State.CONNECTING;

    Room(String name, String identity, List<LocalVideoTrack> videoTracks, Listener listener) {
        this.name = name;
        this.identity = identity;
        this.videoTracks = videoTracks;
        this.listener = listener;
    }

    void connect() {
        if (identity == null) {
            state = State.DISCONNECTED;
            MAIN.post(() -> listener.onConnectFailure(this, new TwilioException("Invalid access token")));
            return;
        }
        synchronized (ROOMS) {
            List<Room> joined = ROOMS.computeIfAbsent(name, key -> new ArrayList<>());
            for (Room other : joined) {
                remoteParticipants.put(other, new RemoteParticipant(other.identity, other.videoTracks.size()));
                RemoteParticipant me = new RemoteParticipant(identity, videoTracks.size());
                other.remoteParticipants.put(this, me);
                MAIN.post(() -> other.listener.onParticipantConnected(other, me));
            }
            joined.add(this);
            state = State.CONNECTED;
        }
        MAIN.post(() -> listener.onConnected(this));
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        synchronized (ROOMS) {
            return new ArrayList<>(remoteParticipants.values());
        }
    }

    public void disconnect() {
        synchronized (ROOMS) {
            if (state != State.CONNECTED) {
                return;
            }
            state = State.DISCONNECTED;
            ROOMS.get(name).remove(this);
            for (Room other : remoteParticipants.keySet()) {
                RemoteParticipant me = other.remoteParticipants.remove(this);
                MAIN.post(() -> other.listener.onParticipantDisconnected(other, me));
            }
            remoteParticipants.clear();
        }
        MAIN.post(() -> listener.onDisconnected(this, null));
    }
}
