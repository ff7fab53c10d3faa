package app.device2;

import android.view.View;

import t4.VideoListener;

public interface VideoPlayer {
    void release();

    View createView();

    void setVideoListener(VideoListener listener);

    boolean isSupported(int codecType);

    void setPlaybackState(int state);
}
