/*
 * Score source that only passes 0 to its base constructor and adds nothing else.
 */
package app.core;

/**
 * 空数据分数源
 */
public final class NullScoreSource extends ScoreSource {
    public NullScoreSource() {
        super(0);
    }

}
