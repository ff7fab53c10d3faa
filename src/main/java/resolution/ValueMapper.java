package resolution;

import app.dispatch2.DispatchRequest;
import app.functions.Transformer;

public final class ValueMapper implements Transformer {
    public final int variant;

    public ValueMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object flowCollector) {
        switch (variant) {
            case 0:
                // Both variants cast the input and return it unchanged; input that is not a
                // DispatchRequest throws ClassCastException.
                return ((DispatchRequest) flowCollector);
            default:
                return ((DispatchRequest) flowCollector);
        }
    }
}
