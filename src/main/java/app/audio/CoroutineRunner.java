package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The voice player: a thread that plays the PCM clips queued in audioQueue (16-bit mono at
 * sampleRate) on an AudioTrack, asking for audio focus before each clip. audioFocus pauses it
 * (playing false) and drops the queues when another app takes the focus; stopped ends the thread.
 * dataQueue holds the texts still waiting to be turned into clips.
 */
public final class CoroutineRunner implements Runnable {
    public volatile boolean playing = true;
    public volatile boolean stopped;
    public final LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    public final LinkedBlockingQueue<String> dataQueue = new LinkedBlockingQueue<>();
    public AudioTrack audioTrack;
    public final AudioManager audioManager;
    public final AudioFocusListener audioFocus;
    public Thread thread;
    /** The sample rate of the queued clips; a change makes a new AudioTrack. */
    public volatile int sampleRate = 16000;

    public CoroutineRunner(Context context) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.audioFocus = new AudioFocusListener(this);
    }

    public void start() {
        thread = new Thread(this, "voice-player");
        thread.start();
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                byte[] clip = audioQueue.poll(100, TimeUnit.MILLISECONDS);
                if (clip == null || !playing) {
                    continue;
                }
                if (!audioFocus.hasFocus) {
                    int result = audioManager.requestAudioFocus(audioFocus, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                    audioFocus.hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    if (!audioFocus.hasFocus) {
                        continue;
                    }
                }
                AudioTrack track = trackFor(sampleRate);
                track.play();
                track.write(clip, 0, clip.length);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            AudioTrack track = audioTrack;
            audioTrack = null;
            if (track != null) {
                track.release();
            }
        }
    }

    private AudioTrack trackFor(int rate) {
        AudioTrack track = audioTrack;
        if (track != null && track.getSampleRate() == rate) {
            return track;
        }
        if (track != null) {
            track.release();
        }
        int bufferSize = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(rate)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .build())
                .setBufferSizeInBytes(Math.max(bufferSize, 4096))
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        audioTrack = track;
        return track;
    }
}
