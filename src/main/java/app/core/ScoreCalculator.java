/*
 * Turns a 1-based table of channel samples into the values other code reads. scoreAt returns raw
 * sample values, except positions 28 and 43, which are mapped onto 0..100 against bounds taken
 * from other rows of the same table. intParam returns raw values as whole numbers. The inverted
 * flag chooses which pair of bounds the two mapped positions use.
 */
package app.core;

import java.util.ArrayList;

/**
 * 计算型分数源
 */
public final class ScoreCalculator extends ScoreSource implements device.PumpDevice {
    /**
     * When true, position 28 scales against rows 47 and 48 and position 43 against rows 45 and 46
     * instead of their usual bounds.
     */
    public boolean inverted = false;

    /**
     * A mark the work screen sets (42) once it has loaded the pump calibration from this table;
     * nothing in the tree reads it.
     */
    public int level;

    public ScoreCalculator(ArrayList list) {
        super(0);
        this.samples = list;
    }

    // 通道 28/43 按上下限换算为 0..100 的百分比，其余通道直接返回原值
    @Override
    public float scoreAt(int position) {
        float result;

        // Positions past the table end give 0 instead of reading the list.
        if (position <= samples.size()) {
            int base = position - 1;

            switch (position) {
                case 28:
                    result = ((ChannelSample) samples.get(base)).value;
                    // Position 28 reads its usual bounds from rows 31 and 55; a missing bound row
                    // falls back to 800 or 2200, so a short table still maps.
                    float min28 = (samples.size() >= 31) ? ((ChannelSample) samples.get(30)).value : 800f;
                    float max28 = (samples.size() >= 55) ? ((ChannelSample) samples.get(54)).value : 2200f;
                    float fallMin28 = (samples.size() >= 47) ? ((ChannelSample) samples.get(46)).value : 800f;
                    float fallMax28 = (samples.size() >= 48) ? ((ChannelSample) samples.get(47)).value : 2200f;

                    // Bounds are then held inside 800..2200; a stored 600 minimum is treated as
                    // 800.
                    if (min28 < 800f) min28 = 800f;
                    if (fallMin28 < 800f) fallMin28 = 800f;
                    if (max28 > 2200f) max28 = 2200f;
                    if (fallMax28 > 2200f) fallMax28 = 2200f;

                    if (inverted) {
                        // Equal bounds would divide by zero, so the midpoint 50 is returned.
                        if (fallMin28 == fallMax28) return 50f;
                        result = ((result - fallMin28) / (fallMax28 - fallMin28)) * 100f;
                        if (result < 0f) result = 0f;
                        if (result > 100f) result = 100f;
                        return result;
                    }

                    if (min28 == max28) return 50f;
                    // Example: value 1500 with bounds 800 and 2200 gives (700 / 1400) * 100 = 50;
                    // a value of 2500 clamps to 100.
                    result = ((result - min28) / (max28 - min28)) * 100f;
                    if (result < 0f) result = 0f;
                    if (result > 100f) result = 100f;
                    return result;

                case 43:
                    result = ((ChannelSample) samples.get(base)).value;
                    // Position 43 reads its usual bounds from rows 81 and 82.
                    float min43 = (samples.size() >= 81) ? ((ChannelSample) samples.get(80)).value : 800f;
                    float max43 = (samples.size() >= 82) ? ((ChannelSample) samples.get(81)).value : 2200f;
                    float fallMin43 = (samples.size() >= 45) ? ((ChannelSample) samples.get(44)).value : 800f;
                    float fallMax43 = (samples.size() >= 46) ? ((ChannelSample) samples.get(45)).value : 2200f;

                    if (min43 < 800f) min43 = 800f;
                    if (fallMin43 < 800f) fallMin43 = 800f;
                    if (max43 > 2200f) max43 = 2200f;
                    if (fallMax43 > 2200f) fallMax43 = 2200f;

                    if (inverted) {
                        if (fallMin43 == fallMax43) return 50f;
                        result = ((result - fallMin43) / (fallMax43 - fallMin43)) * 100f;
                        if (result < 0f) result = 0f;
                        if (result > 100f) result = 100f;
                        return result;
                    }

                    if (min43 == max43) return 50f;
                    result = ((result - min43) / (max43 - min43)) * 100f;
                    if (result < 0f) result = 0f;
                    if (result > 100f) result = 100f;
                    return result;

                default:
                    return ((ChannelSample) samples.get(base)).value;
            }
        }

        return 0f;
    }

    /** The raw value at 1-based [position] as a whole number; null past the end of the table. */
    @Override
    public Integer intParam(int position) {
        // The cast truncates toward zero, so 1499.9 becomes 1499.
        if (position < 1 || position > samples.size()) return null;
        return (int) ((ChannelSample) samples.get(position - 1)).value;
    }
}
