// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): another
// participant's video as this device receives it.
package com.twilio.video;

public class RemoteVideoTrack extends VideoTrack {

    RemoteVideoTrack() {
    }
}
