// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): a video track
// another participant publishes.
package com.twilio.video;

public class RemoteVideoTrackPublication {

    private final RemoteVideoTrack track = new RemoteVideoTrack();
    boolean subscribed;

    public RemoteVideoTrack getRemoteVideoTrack() {
        return subscribed ? track : null;
    }
}
