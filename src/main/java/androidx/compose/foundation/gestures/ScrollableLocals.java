package androidx.compose.foundation.gestures;

import androidx.compose.ui.modifier.ProvidableModifierLocal;

/**
 * The modifier local that scrollable containers provide as true, so that a press inside one is
 * delayed until it is known not to be a scroll (Compose's own local, reached from its package).
 */
public final class ScrollableLocals {
    public static final ProvidableModifierLocal<Boolean> ModifierLocalScrollableContainer = ScrollableKt.getModifierLocalScrollableContainer();

    private ScrollableLocals() {
    }
}
