/*
 * Groups five lists under fixed names. The constructor stores each argument by reference, without
 * copying or null checks, and no field can be reassigned afterwards.
 */
package app.bitmap;

import java.util.List;

public final class ListGroup {
    public final List primaryList;
    public final List secondaryList;
    public final List tertiaryList;
    public final List quaternaryList;
    public final List quinaryList;

    public ListGroup(List primary, List secondary, List tertiary, List quaternary, List quinary) {
        this.primaryList = primary;
        this.secondaryList = secondary;
        this.tertiaryList = tertiary;
        this.quaternaryList = quaternary;
        this.quinaryList = quinary;
    }
}
