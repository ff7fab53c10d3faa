package app.device2;

import android.view.View;

import t4.VideoListener;

public interface VideoPlayer {
    void release();

    View createView();

    void setVideoListener(VideoListener listener);

    boolean isSupported(int codecType);

    void setPlaybackState(int state);

    /** Opens the player's link to the video source; players without one need nothing. */
    default void connect() {
    }

    /** Clears the shown picture back to its empty size. */
    default void resetView() {
    }

    /** Takes the size of the incoming video, in pixels. */
    default void setVideoSize(int width, int height) {
    }
}
