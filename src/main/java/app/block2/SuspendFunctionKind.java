/*
 * Provides flow collectors that accept numeric values and discard them. Three shared instances
 * cover kinds 0, 1 and 2. Each emit reads the int value and returns Unit without suspending.
 */
package app.block2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

// Collects int values and ignores them
public final class SuspendFunctionKind implements FlowCollector {
    public static final SuspendFunctionKind first = new SuspendFunctionKind(0);
    public static final SuspendFunctionKind second = new SuspendFunctionKind(1);
    public static final SuspendFunctionKind third = new SuspendFunctionKind(2);
    /**
     * Selects the branch in emit; any value other than 0 or 1 takes the default branch.
     */
    public final int kind;

    public SuspendFunctionKind(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // All branches act the same: the value is cast to Number and its int is read but not kept.
        // A non-Number value throws ClassCastException, and null throws NullPointerException.
        switch (this.kind) {
            case 0:
                ((Number) value).intValue();
                return Unit.INSTANCE;
            case 1:
                ((Number) value).intValue();
                return Unit.INSTANCE;
            default:
                ((Number) value).intValue();
                return Unit.INSTANCE;
        }
    }
}
