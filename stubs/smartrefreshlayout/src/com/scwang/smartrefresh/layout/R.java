// Stand-in for SmartRefreshLayout 1.x's resource class (com.scwang.smartrefresh.layout.R), which is
// not served. The stand-in declares no attributes: the ClassicsHeader styleable's 18 indexes all
// read as unset, so a header built from it takes its defaults.
package com.scwang.smartrefresh.layout;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        /** The ClassicsHeader styleable (18 entries, none declared here). */
        public static final int[] ClassicsHeader = new int[18];
    }
}
