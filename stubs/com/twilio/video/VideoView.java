// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): a view the video
// tracks render into; it shows a track's video as a plain dark surface.
package com.twilio.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout implements VideoRenderer {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTrack(VideoTrack track) {
        setBackgroundColor(track == null ? Color.TRANSPARENT : Color.DKGRAY);
    }
}
