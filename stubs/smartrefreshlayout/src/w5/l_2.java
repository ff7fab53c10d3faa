// Stand-in for SmartRefreshLayout 1.x (its R.styleable, R8-renamed w5.l_2 as the app's code names
// it), which is not served. The stand-in declares no attributes: the ClassicsHeader styleable's 18
// indexes all read as unset, so a header built from it takes its defaults.
package w5;

public final class l_2 {
    private l_2() {
    }

    /** The ClassicsHeader styleable (18 entries, none declared here). */
    public static final int[] new_ = new int[18];
}
