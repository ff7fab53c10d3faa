package app.core;

import java.util.ArrayList;

/**
 * A report of numbered values (the drone's channel/limit table, type 30): samples holds the
 * values in order, and scoreAt(n) gives value n, counted from 1, or 0 when the report is shorter.
 * Subclasses turn some positions into scaled scores.
 */
public abstract class ScoreSource {
    /** What the report is; 0 for the value tables. */
    public final int kind;
    public ArrayList samples = new ArrayList();

    public ScoreSource(int kind) {
        this.kind = kind;
    }

    public float scoreAt(int position) {
        if (position < 1 || position > samples.size()) return 0f;
        Object sample = samples.get(position - 1);
        return sample instanceof ChannelSample ? ((ChannelSample) sample).value : 0f;
    }
}
