// Stand-in for Twilio Video's VideoView (com.twilio:video-android, native libraries and a video
// service): a view that shows the frames of the video track rendered into it.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
