package app.listener;

import android.view.Surface;

import com.selrevio.imagetransmission.connection.FrameListener;

import app.camera.CameraListener;

/**
 * A video stream source (wireless client or wired connect manager) that renders into a surface
 * handed over by the view and reports decoded frames to a FrameListener.
 */
public interface StreamListener {
    void onSurfaceCreate(Surface surface);

    void onSurfaceDestroy(Surface surface);

    Surface getSurface();

    void setFrameListener(FrameListener listener);

    /** Asks the source for another stream (main/sub) at the given size; ignored by default. */
    default void changeStream(int streamType, int width, int height) {
    }

    /** Stream information from the decoder (what, with two arguments); ignored by default. */
    default void onStreamInfo(int what, int arg1, int arg2) {
    }

    /** The listener for the camera reports of this source; ignored by default. */
    default void setCameraListener(CameraListener listener) {
    }
}
