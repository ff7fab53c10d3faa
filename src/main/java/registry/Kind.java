/*
 * Base type of six singleton kinds, with KINDS listing each instance in a fixed order.
 */
package registry;

import app.collections.ListUtils;

import java.util.List;

public abstract class Kind {

    public static final List<Kind> KINDS = ListUtils.listOf(new Kind[]{KindEpsilon.INSTANCE, KindZeta.INSTANCE, KindDelta.INSTANCE, KindBeta.INSTANCE, KindGamma.INSTANCE, KindAlpha.INSTANCE});
}
