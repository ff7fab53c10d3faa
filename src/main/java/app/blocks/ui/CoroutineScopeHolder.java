/*
 * Flow collector whose shared instance writes every emitted value into the static
 * AppState.blockPlan, so the latest emission replaces the one before it.
 */
package app.blocks.ui;

import app.blocks.AppState;

import com.ixdenix.ags.model.BlockPlan;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CoroutineScopeHolder implements FlowCollector {

    public static final CoroutineScopeHolder instance = new CoroutineScopeHolder();


    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // A value that is not a BlockPlan fails this cast with ClassCastException, while null is
        // stored as it is.
        AppState.blockPlan = (BlockPlan) obj;
        return Unit.INSTANCE;
    }
}
