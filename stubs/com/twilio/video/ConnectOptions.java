// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): what to join
// with: the access token, the room name and this device's tracks.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class ConnectOptions {

    final String accessToken;
    String roomName;
    List<LocalVideoTrack> videoTracks = new ArrayList<>();

    private ConnectOptions(String accessToken) {
        this.accessToken = accessToken;
    }

    public static class Builder {

        private final ConnectOptions options;

        public Builder(String accessToken) {
            options = new ConnectOptions(accessToken);
        }

        public Builder roomName(String roomName) {
            options.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> audioTracks) {
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            options.videoTracks = new ArrayList<>(videoTracks);
            return this;
        }

        public ConnectOptions build() {
            return options;
        }
    }
}
