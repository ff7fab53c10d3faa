/*
 * Singleton whose items field is a list that CollectionUtils builds from EmptyList.INSTANCE.
 */
package registry;

import app.collections.CollectionUtils;
import app.collections.EmptyList;

import java.util.List;

public final class KindsHolder {

    public static final KindsHolder INSTANCE = new KindsHolder();

    public final List items = CollectionUtils.toList(EmptyList.INSTANCE);
}
