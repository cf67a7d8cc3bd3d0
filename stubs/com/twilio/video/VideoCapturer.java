// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): a source of
// video frames.
package com.twilio.video;

public interface VideoCapturer {
}
