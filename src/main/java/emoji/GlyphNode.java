package emoji;

import android.util.SparseArray;

/**
 * One node of the emoji trie: children by code point, and the metadata of the emoji that ends
 * here (null when no emoji ends at this node).
 */
public final class GlyphNode {
    public final SparseArray<GlyphNode> children;
    public GlyphMetadata metadata;

    public GlyphNode() {
        this.children = new SparseArray<>(1);
    }
}
