// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): this device's
// camera video.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {

    private LocalVideoTrack() {
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer capturer) {
        return new LocalVideoTrack();
    }

    public void release() {
        removeAllRenderers();
    }
}
