/*
 * Sort key that wraps an EGLConfig together with its ranking attributes. compareTo orders keys
 * ascending by LogHelper.rankOf(rank), then LogHelper.subRankOf(subRank), then exact and
 * translucent (false before true), then alphaSize, then stencilSize. Sorting a list of keys
 * therefore puts the lowest-ranked config first. The raw Comparable cast means comparing against
 * any other type throws ClassCastException.
 */
package app.egl;

import app.fling.LogHelper;

import javax.microedition.khronos.egl.EGLConfig;

public final class EglConfigKey implements Comparable {
    public final int rank;
    public final int subRank;
    public final boolean exact;
    public final boolean translucent;
    public final int stencilSize;
    public final int alphaSize;
    public final EGLConfig config;
    
    
    public EglConfigKey(int r, int sr, boolean exact, boolean trans, int stencil, int alpha, EGLConfig cfg) {
        this.rank        = r;
        this.subRank     = sr;
        this.exact       = exact;
        this.translucent = trans;
        this.stencilSize = stencil;
        this.alphaSize   = alpha;
        this.config      = cfg;
    }
    
    @Override
    public final int compareTo(Object o) {
        EglConfigKey ck = (EglConfigKey) o;
        int c1 = LogHelper.rankOf(this.rank);
        int c2 = LogHelper.rankOf(ck.rank);
        // Three-way comparison without subtraction, so no overflow; for example c1 = 2 and c2 = 5
        // give -1.
        int cmp = (c1 < c2) ? -1 : ((c1 == c2) ? 0 : 1);
        if (cmp != 0) {
            return cmp;
        }
        c1 = LogHelper.subRankOf(this.subRank);
        c2 = LogHelper.subRankOf(ck.subRank);
        cmp = (c1 < c2) ? -1 : ((c1 == c2) ? 0 : 1);
        if (cmp != 0) {
            return cmp;
        }
        // Boolean.compare puts false first, so with equal ranks a key whose exact is false sorts
        // ahead of one whose exact is true.
        cmp = Boolean.compare(this.exact, ck.exact);
        if (cmp != 0) {
            return cmp;
        }
        cmp = Boolean.compare(this.translucent, ck.translucent);
        if (cmp != 0) {
            return cmp;
        }
        c1 = this.alphaSize;
        c2 = ck.alphaSize;
        cmp = (c1 < c2) ? -1 : ((c1 == c2) ? 0 : 1);
        if (cmp != 0) {
            return cmp;
        }
        c1 = this.stencilSize;
        c2 = ck.stencilSize;
        return (c1 < c2) ? -1 : ((c1 == c2) ? 0 : 1);
    }
}
