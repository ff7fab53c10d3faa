/*
 * Continuation frame for InputView.repeatWhilePressed. It records the value it is resumed with and
 * passes itself back into that method, which gets these fields along with that value.
 */
package app.sortie;

import com.ixdenix.ags.view.widget.InputView;

import continuations.ContinuationImpl2;

public final class InputScroller extends ContinuationImpl2 {

    public InputView inputView;
    public Object value;
    public int flags;

    public final InputView target;

    public InputScroller(InputView target, ContinuationImpl2 continuation) {
        super(continuation);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Marks the continuation as resumed before re-entering the suspend loop
        flags |= Integer.MIN_VALUE;
        return target.repeatWhilePressed(this);
    }
}
