/*
 * Builds int arrays indexed by Paint enum ordinal, so that a switch maps each constant to a case
 * number starting at 1, and any constant not listed to 0. Each store is in its own try, so a
 * constant missing at run time raises NoSuchFieldError and leaves only that slot at 0.
 */
package app.graphics;

import android.graphics.Paint;

// Ordinal lookup tables for switches over Paint enums.
public abstract class PaintEnumMaps
{
    public static final int[] $SwitchMap$android$graphics$Paint$Style;
    public static final int[] $SwitchMap$android$graphics$Paint$Join;

    static {
        int[] styleOrdinals = new int[Paint.Style.values().length];
        try {
            styleOrdinals[Paint.Style.STROKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Cap entries: BUTT 1, ROUND 2, SQUARE 3.
        int[] capOrdinals = new int[Paint.Cap.values().length];
        try {
            capOrdinals[Paint.Cap.BUTT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            capOrdinals[Paint.Cap.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            capOrdinals[Paint.Cap.SQUARE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Style = capOrdinals;
        // Join entries: MITER 1, BEVEL 2, ROUND 3; for example, Join.ROUND looks up slot
        // ROUND.ordinal() and gets 3.
        int[] joinOrdinals = new int[Paint.Join.values().length];
        try {
            joinOrdinals[Paint.Join.MITER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            joinOrdinals[Paint.Join.BEVEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            joinOrdinals[Paint.Join.ROUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Join = joinOrdinals;
    }
}
