package app.composite.checks;

import app.block.DatabaseHandle;
import app.context.Context2;
import app.names.Key;
import app.remote.NaviInsertAdapter;
import java.util.ArrayList;
import n4.Tag;

public interface SharedConstants {

    /** The names of the synthetic members of thisDescriptor; a new list on each call. */
    ArrayList<Object> collectDescriptors(DatabaseHandle contextReceiver, Context2 thisDescriptor);

    /** The names of the synthetic static functions of thisDescriptor. */
    ArrayList<Object> collectFunctionDescriptors(DatabaseHandle contextReceiver, Context2 thisDescriptor);

    /** Adds the synthetic members called name to result. */
    void collectNamedDescriptors(DatabaseHandle contextReceiver, Context2 thisDescriptor, Key name, ArrayList<Object> result);

    /** The names of the synthetic nested classes. */
    ArrayList<Object> collectSyntheticDescriptors(DatabaseHandle contextReceiver, NaviInsertAdapter thisDescriptor);

    /** Adds the synthetic constructors of thisDescriptor to result. */
    void collectDescriptorsInto(DatabaseHandle contextReceiver, Context2 thisDescriptor, ArrayList<Object> result);

    /** Adds the synthetic static functions called name to result. */
    void collectAnnotations(DatabaseHandle contextReceiver, Context2 thisDescriptor, Key name, Tag result);

    /** Adds the synthetic nested classes called name to symbols. */
    void collectNamedSymbols(DatabaseHandle contextReceiver, NaviInsertAdapter access, Key name, ArrayList<Object> symbols);
    /**
     * Interface constant, so implementers reach the singleton without qualifying it.
     */
    SharedInstances instance = SharedInstances.instance;
}
