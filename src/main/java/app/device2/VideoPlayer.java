package app.device2;

import android.view.View;

import app.video.VideoListener;

public interface VideoPlayer {
    void release();

    View createView();

    void setVideoListener(VideoListener listener);

    boolean isSupported(int codecType);

    void setPlaybackState(int state);
}
