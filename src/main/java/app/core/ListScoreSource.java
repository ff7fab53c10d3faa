/*
 * Score source whose sample list is the list handed to the constructor.
 */
package app.core;

import java.util.ArrayList;

/**
 * 列表分数源
 */
public final class ListScoreSource extends ScoreSource {
    public ListScoreSource(ArrayList list) {
        super(0);
        this.samples = list;
    }
}
