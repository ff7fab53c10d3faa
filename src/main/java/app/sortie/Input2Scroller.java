/*
 * Continuation frame for Input2View.repeatStepLoop. It records the value it is resumed with and
 * passes itself back into that method, which gets these fields along with that value.
 */
package app.sortie;

import com.ixdenix.ags.view.widget.Input2View;

import continuations.ContinuationImpl2;

public final class Input2Scroller extends ContinuationImpl2 {

    public final Input2View target;

    public Input2View inputView;
    public Object value;
    public int flags;

    public Input2Scroller(Input2View target, ContinuationImpl2 continuation) {
        super(continuation);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Marks the continuation as resumed before re-entering the suspend loop
        flags |= Integer.MIN_VALUE;
        return target.repeatStepLoop(this);
    }

}
