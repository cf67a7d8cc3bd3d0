// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): the device's
// camera as a video source.
package com.twilio.video;

import android.content.Context;

public class CameraCapturer implements VideoCapturer {

    public enum CameraSource {
        FRONT_CAMERA, BACK_CAMERA
    }

    public CameraCapturer(Context context, CameraSource source) {
    }
}
