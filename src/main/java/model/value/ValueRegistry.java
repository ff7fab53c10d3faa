/*
 * Exposes a shared INSTANCE and a mutable static AppExecutors field that is null until assigned.
 */
package model.value;

import common.AppExecutors;

public final class ValueRegistry {
    public static final ValueRegistry INSTANCE = new ValueRegistry();
    public static AppExecutors registry;

}
