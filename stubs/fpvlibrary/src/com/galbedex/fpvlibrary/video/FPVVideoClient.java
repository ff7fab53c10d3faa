// Stand-in for the RC maker's FPV SDK stream client (com.galbedex.fpvlibrary), which can't be had:
// it starts and stops playback and drops the stream bytes (it has no decoder).
package com.galbedex.fpvlibrary.video;

public class FPVVideoClient {
    /** Told when a snapshot or a recording is written. */
    public interface Delegate {
        void onSnapshotListener(String filePath);

        void onStopRecordListener(String filePath);
    }

    private Delegate delegate;
    private boolean playing;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startPlayback() {
        playing = true;
    }

    public void stopPlayback() {
        playing = false;
    }

    /** Stream bytes from the link: nothing decodes them here. */
    public void received(byte[] data, int offset, int length) {}
}
