/*
 * Builds an ActionHolder session around a flow source and exposes two Compose states from it. One
 * state follows the holder's settings. The other follows its current values, falling back to
 * DefaultConfig when the holder has none yet. awaitValue collects the holder's value flow.
 */
package app.session;

import app.block3.ContinuationDispatch;
import app.collections.CollectionUtils;
import coroutines2.SuspendLambda;
import app.coroutine.ScopeHolder;
import app.dispatch.CollectableFlow;
import app.flow.CollectorAdapter;
import app.flow.ObservableFlow;
import app.flow.ScopedFlow;
import app.coroutine2.CoroutineSingletons;
import app.App;
import api.SqlStatement;
import app.state.CallbackRunnable;
import app.composer.ComposeStateHelper;

public final class ChannelSession implements ValueStateHolder {
    public final TypeList valueFlow;
    public final TypeList stateFlow;
    public final ActionHolder session;

    public final CollectableFlow source;

    /**
     * Constructor accepting a source flow
     */
    public ChannelSession(CollectableFlow source) {
      this.source = source;
        SqlStatement statement = (SqlStatement) App.current.getValue();

        ScopeHolder scopeHolder = null;
        if (source instanceof ScopedFlow) {
          // Only a ScopedFlow source supplies a scope holder, namely its first element or null;
          // any other source leaves it null.
          scopeHolder = (ScopeHolder) CollectionUtils.firstOrNull(((ScopedFlow) source).elements());
        }

        // Initialize session helper with the session scope holder
        ActionHolder sessionHelper = new ActionHolder(
                ChannelSession.this,
                statement,
                scopeHolder
        );
        // session must be set before the two states below, since both read it; the holder has
        // already received this while valueFlow and stateFlow are still null.
        session = sessionHelper;

        // Create stateFlow from session helper's retrieveSettings result
        CalcTask settingsFlow = session.retrieveSettings();
        stateFlow = ComposeStateHelper.stateOf(settingsFlow, CallbackRunnable.DEFAULT);

        // Create valueFlow from the session helper's current value, or from the default configuration
        SortieIterator currentValues = (SortieIterator) ((AppComponent) session.values.state).getValue();
        StateHolder defaults;
        // When the holder has no current value yet, a SortieIterator is built from DefaultConfig's
        // route editor and type lists.
        SortieIterator valuesFlow = currentValues != null ?
                currentValues :
                new SortieIterator((defaults = DefaultConfig.defaultConfig).routeEditor, defaults.startTypes,
                        defaults.endTypes, defaults, null);
        valueFlow = ComposeStateHelper.stateOf(valuesFlow, CallbackRunnable.DEFAULT);
    }

    @Override
    public final TypeList getValueState() {
        return valueFlow;
    }

    public final Object awaitValue(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        ObservableFlow flow = this.session.values;
        ContinuationDispatch dispatcher = new ContinuationDispatch(13, ChannelSession.this);
      flow.collect(new CollectorAdapter(dispatcher, 0), continuation);
        // Returns COROUTINE_SUSPENDED whatever collect returns, so the caller resumes only through
        // the continuation.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
