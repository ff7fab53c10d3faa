/*
 * Collects statement events into a list and publishes whether the list is non-empty into a Compose
 * MutableState. Each kind pairs an adding statement with the ones that remove a target: kind 0
 * uses Subscribe/Unsubscribe, kind 1 uses Attach/Detach, and any other value uses Start with Stop
 * or Cancel. Removal matches the exact instance a removing statement holds. A statement that
 * matches no pair leaves the list unchanged.
 */
package app.flow2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.ArrayList;

import androidx.compose.runtime.MutableState;

public final class ListUpdater implements FlowCollector {
    /**
     * Selects the statement pair handled; every value other than 0 and 1 falls to the
     * Start/Stop/Cancel case.
     */
    public final int kind;
    public final ArrayList list;
    public final MutableState output;

    public ListUpdater(ArrayList list, MutableState output, int kind) {
        this.kind = kind;
        this.list = list;
        this.output = output;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                SqlStatement sqlStatement = (SqlStatement) value;
                ArrayList list = this.list;
                if (sqlStatement instanceof Subscribe) {
                    list.add(sqlStatement);
                } else if (sqlStatement instanceof Unsubscribe) {
                    // ArrayList.remove drops only the first equal entry and does nothing if the
                    // entry is absent. An instance added twice therefore needs two removals.
                    list.remove(((Unsubscribe) sqlStatement).target);
                }
                // Written after every event, even an ignored one, so the state always mirrors the
                // current list size.
                this.output.setValue(Boolean.valueOf(!list.isEmpty()));
                return Unit.INSTANCE;
            }
            case 1: {
                SqlStatement sqlStatement = (SqlStatement) value;
                ArrayList list = this.list;
                if (sqlStatement instanceof Attach) {
                    list.add(sqlStatement);
                } else if (sqlStatement instanceof Detach) {
                    list.remove(((Detach) sqlStatement).target);
                }
                this.output.setValue(Boolean.valueOf(!list.isEmpty()));
                return Unit.INSTANCE;
            }
            default: {
                SqlStatement sqlStatement = (SqlStatement) value;
                ArrayList list = this.list;
                if (sqlStatement instanceof Start) {
                    list.add(sqlStatement);
                } else if (sqlStatement instanceof Stop) {
                    // Example: Start a, then Start b, then Stop(a) leaves [b] and the flag stays
                    // true; a following Cancel(b) empties the list and sets it false.
                    list.remove(((Stop) sqlStatement).target);
                } else if (sqlStatement instanceof Cancel) {
                    list.remove(((Cancel) sqlStatement).target);
                }
                this.output.setValue(Boolean.valueOf(!list.isEmpty()));
                return Unit.INSTANCE;
            }
        }
    }
}
