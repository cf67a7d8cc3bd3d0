// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): what a video
// track renders into.
package com.twilio.video;

public interface VideoRenderer {

    /** The track now rendered here, or null when none is. */
    void setTrack(VideoTrack track);
}
