/*
 * Reacts to audio focus changes by driving a CoroutineRunner through its public fields playing,
 * audioQueue, dataQueue and audioTrack. A repeat of the last reported change is ignored. Losing
 * focus stops playback and drops both queues. Gaining focus resumes playback if it was paused and
 * restores volume to 1. A duckable loss only lowers the volume to 0.1.
 */
package app.audio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.galbedex.rcsdk.log.Logger;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Last focus change acted on; it starts at 0, which none of the handled constants use, so the
     * first real change always passes.
     */
    public int lastFocusChange;
    public final CoroutineRunner player;
    public boolean pausedTransient;
    public boolean pausedByLoss;
    /** Whether the player holds the audio focus (set when it asks for it, cleared when it gives it up). */
    public volatile boolean hasFocus;
    
    
    public AudioFocusListener(CoroutineRunner coroutineRunner) {
        this.player = coroutineRunner;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Drops a repeated callback, so a second identical loss does not clear the queues again.
        if (lastFocusChange == focusChange) 
            return;
        lastFocusChange = focusChange;
        
        Log.d("jdoe", "audio focus change: " + focusChange);        
        Logger.log("audio focus change: " + focusChange);
        
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Both loss kinds are handled alike; pausedByLoss lets the next gain restart
                // playback, and clearing the queues drops buffered audio and data rather than
                // resuming them.
                pausedByLoss = true;
                player.playing = false;
                player.audioQueue.clear();
                player.dataQueue.clear();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // After a pause, gain restarts playback. In every case
                // gain restores full volume after ducking.
                if (pausedTransient || pausedByLoss) {
                    player.playing = true;
                    pausedTransient = false;
                    pausedByLoss = false;
                    final AudioTrack track = player.audioTrack;
                    if (track != null) {
                        track.setVolume(1f);
                    }
                }
                else {
                    final AudioTrack track = player.audioTrack;
                    if (track != null) {
                        track.setVolume(1f);
                    }
                }
                break;
            // Ducking keeps playing and keeps the queues; a later gain sets the volume back to 1.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                final AudioTrack track = player.audioTrack;
                if (track != null) {
                    track.setVolume(0.1f);
                }
                break;
        }
    }
}
