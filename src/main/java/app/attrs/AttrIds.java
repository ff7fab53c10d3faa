/*
 * Holds two shared int arrays of state ids; the basic array's ids all appear in the full array.
 */
package app.attrs;

public abstract class AttrIds {
    
    public static final int[] drawableStateAll   = {
        16842755, 16842960, 16842961
    };
    
    public static final int[] drawableStateBasic = {
        16842755, 16842961
    };
}
