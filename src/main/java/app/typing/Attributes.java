/*
 * Immutable set of ten properties, seven flags and three Attributes links, built by a constructor
 * whose int mask selects which arguments are replaced by defaults. DEFAULT is built on top of a
 * base instance that takes every default.
 */
package app.typing;

public final class Attributes {
    public static final Attributes DEFAULT;

    public final boolean enabled;
    public final boolean visible;
    public final boolean locked;
    public final boolean hidden;
    public final boolean cached;
    public final Attributes fallback;
    public final boolean inherited;
    public final Attributes inner;
    public final Attributes outer;
    public final boolean flagged;

    public Attributes(
            boolean enabled,
            boolean visible,
            boolean locked,
            boolean hidden,
            boolean cached,
            Attributes fallback,
            boolean inherited,
            Attributes inner,
            Attributes outer,
            boolean flagged,
            int mask
    ) {
        // Each set bit in mask replaces the matching argument with its default value.
        boolean resolvedEnabled = ((mask & 1) != 0) || enabled;
        // Defaults differ by bit: bits 1, 2 and 0x40 default to true, while bits 4, 8, 0x10 and
        // 0x200 default to false.
        boolean resolvedVisible = ((mask & 2) != 0) || visible;
        boolean resolvedLocked = ((mask & 4) == 0) && locked;
        boolean resolvedHidden = ((mask & 8) == 0) && hidden;
        boolean resolvedCached = ((mask & 0x10) == 0) && cached;

        // Fallback is resolved first because bits 0x80 and 0x100 default inner and outer to it, so
        // when 0x20 is also set they become null.
        if ((mask & 0x20) != 0) fallback = null;
        boolean resolvedInherited = ((mask & 0x40) != 0) || inherited;
        Attributes resolvedInner = ((mask & 0x80) != 0) ? fallback : inner;
        Attributes resolvedOuter = ((mask & 0x100) != 0) ? fallback : outer;
        boolean resolvedFlagged = ((mask & 0x200) == 0) && flagged;

        this.enabled = resolvedEnabled;
        this.visible = resolvedVisible;
        this.locked = resolvedLocked;
        this.hidden = resolvedHidden;
        this.cached = resolvedCached;
        this.fallback = fallback;
        this.inherited = resolvedInherited;
        this.inner = resolvedInner;
        this.outer = resolvedOuter;
        this.flagged = resolvedFlagged;
    }

    static {
        // All ten bits set: enabled, visible and inherited become true, the other flags false, and
        // fallback, inner and outer null.
        Attributes base = new Attributes(
                false, false, false, false, false, null, false, null, null, false, 0b1111111111
        );
        // Mask 0b1111011100 leaves bits 1, 2 and 0x20 clear, so fallback stays base and inner and
        // outer copy it; inherited is true through bit 0x40, while enabled and visible stay false
        // as passed.
        DEFAULT = new Attributes(
                false, false, false, false, false, base, false, null, null, false, 0b1111011100
        );
    }
}
