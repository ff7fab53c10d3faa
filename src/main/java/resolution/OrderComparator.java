/*
 * Orders objects in one of two modes chosen by the order field. Mode 0, used by the shared
 * instance, treats both objects as declaration descriptors and sorts higher rank first, then by
 * name. Any other mode wraps both objects as Context2 and compares their getOrder values through
 * ComparatorUtils.
 */
package resolution;

import app.context.Context2;
import app.dispatch2.DeclarationDescriptor;
import app.dispatch2.FunctionDescriptor;
import app.adapter.ItemHolder;
import app.dispatch2.PlanObserver;
import app.names.Key;
import app.state3.PathState;
import app.util.ComparatorUtils;
import app.util.DescriptorHelper;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    public static final OrderComparator instance = new OrderComparator(0);
    public final int order;

    public OrderComparator(int order) {
        this.order = order;
    }

    /**
     * Checks run in sequence, so the first match sets the rank (8 to 0), and a PlanObserver or
     * ItemHolder without a delegate ranks one above one that has a delegate.
     */
    public static int rank(DeclarationDescriptor d) {
        if (LazyHolder.isSpecialDescriptor(d)) return 8;
        else if (d instanceof FunctionDescriptor) return 7;
        else if (d instanceof PlanObserver) {
            if (((PlanObserver) d).getDelegate() == null) return 6;
            else return 5;
        } else if (d instanceof ItemHolder) {
            if (((ItemHolder) d).getDelegate() == null) return 4;
            else return 3;
        } else if (d instanceof Context2) return 2;
        else if (d instanceof PathState) return 1;
        return 0;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (order) {
            case 0:
                DeclarationDescriptor a = (DeclarationDescriptor) first;
                DeclarationDescriptor b = (DeclarationDescriptor) second;
                // Subtracting a's rank from b's puts higher ranks first: for rank 7 against 2 this
                // gives 2 - 7 = -5, so the rank-7 descriptor sorts earlier.
                Integer result = rank(b) - rank(a);
                if (result == 0) {
                    // Equal ranks where both descriptors carry flag 4 compare as equal, and names
                    // are not consulted.
                    var shouldBreak = LazyHolder.hasFlag(a, 4) && LazyHolder.hasFlag(b, 4);
                    if (shouldBreak) result = 0;
                    else {
                        Key n1 = a.getName();
                        Key n2 = b.getName();
                        result = n1.value.compareTo(n2.value);
                        // Equal names leave result null, which the return maps to 0.
                        if (result == 0) result = null;
                    }
                }
                return result != null ? result.intValue() : 0;
            default:
                return ComparatorUtils.compare(DescriptorHelper.wrap((Context2) first).getOrder(), DescriptorHelper.wrap((Context2) second).getOrder());
        }
    }
}
