// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): a video track
// and the renderers it is shown in.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoTrack {

    private final List<VideoRenderer> renderers = new ArrayList<>();

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
        renderer.setTrack(this);
    }

    public void removeRenderer(VideoRenderer renderer) {
        if (renderers.remove(renderer)) {
            renderer.setTrack(null);
        }
    }

    public List<VideoRenderer> getRenderers() {
        return new ArrayList<>(renderers);
    }

    void removeAllRenderers() {
        for (VideoRenderer renderer : getRenderers()) {
            removeRenderer(renderer);
        }
    }
}
