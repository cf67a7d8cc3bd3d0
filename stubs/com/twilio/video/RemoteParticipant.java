// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): another
// participant of the room, whose video this device subscribes to once it listens.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RemoteParticipant {

    public interface Listener {
        void onVideoTrackSubscribed(RemoteParticipant participant, RemoteVideoTrackPublication publication,
                                    RemoteVideoTrack track);

        void onVideoTrackUnsubscribed(RemoteParticipant participant, RemoteVideoTrackPublication publication,
                                      RemoteVideoTrack track);
    }

    private final String identity;
    private final List<RemoteVideoTrackPublication> videoTracks = new ArrayList<>();

    RemoteParticipant(String identity, int videoTrackCount) {
        this.identity = identity;
        for (int i = 0; i < videoTrackCount; i++) {
            videoTracks.add(new RemoteVideoTrackPublication());
        }
    }

    public String getIdentity() {
        return identity;
    }

    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return new ArrayList<>(videoTracks);
    }

    /** The participant's video tracks are subscribed to as soon as someone listens. */
    public void setListener(Listener listener) {
        for (RemoteVideoTrackPublication publication : videoTracks) {
            publication.subscribed = true;
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onVideoTrackSubscribed(this, publication, publication.getRemoteVideoTrack()));
        }
    }
}
