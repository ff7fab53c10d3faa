/*
 * Computes the supertype list of a FunctionClass from the ordinal of its function kind. The first
 * two ordinals each yield a single supertype built by LazyFactory.create, differing only in the
 * boolean passed. All other ordinals yield the shared empty list.
 */
package lordevik;

import app.collections.EmptyList;

import app.ui.lambda.DebugAdapter;

import dialogs.ListDialog;

import java.util.List;

import storage.Storage;

import factories.LazyFactory;

import results.ResultKt;

public final class SupertypeLoader extends ListDialog {
    public SupertypeLoader(Storage storage, DebugAdapter ui) {
        super(storage, ui);
    }

    @Override
    public final List computeSupertypes() {
        // The cast throws ClassCastException if the containing class is not a FunctionClass.
        FunctionClass functionClass = (FunctionClass) this.containingClass;
        switch (functionClass.functionKind.ordinal()) {
            case 0: {
                return ResultKt.listOf(LazyFactory.create(functionClass, false));
            }
            case 1: {
                return ResultKt.listOf(LazyFactory.create(functionClass, true));
            }
            // Every ordinal from 2 upward lands here and gets no supertypes.
            default: {
                return EmptyList.INSTANCE;
            }
        }
    }
}
