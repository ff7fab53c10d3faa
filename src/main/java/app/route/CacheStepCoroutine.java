/*
 * Runs one of three route calculations on a RouteViewModel for a single point, chosen by the label
 * fixed at construction. invoke takes a Continuation, builds a fresh copy with the same view
 * model, point and label, runs its body at once with Unit, and returns Unit. Label 0 calls
 * calcStepRoute, label 1 calls calcEdgeRoute, and any other label calls calcRoute.
 */
package app.route;

import app.functions.Transformer;
import app.geo.LatLng2;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CacheStepCoroutine extends SuspendLambda implements Transformer {
    public final RouteViewModel cache;
    public final LatLng2 point;
    /**
     * Selects the branch in both invoke and invokeSuspend. Any value other than 0 or 1 takes the
     * default branch, and invoke passes that on to its copy as 2.
     */
    public final int label;

    public CacheStepCoroutine(RouteViewModel routeEditor, LatLng2 latLng2, Continuation continuation, int label) {
        super(1, continuation);
        this.label = label;
        this.cache = routeEditor;
        this.point = latLng2;
    }

    /**
     * The copy's result is dropped and Unit is always returned, so the caller never receives the
     * suspension marker.
     */
    final public Object invoke(Object object) {
        Continuation continuation = (Continuation) object;
        switch (label) {
            case 0: {
                CacheStepCoroutine locationCoroutine = new CacheStepCoroutine(cache, point, continuation, 0);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CacheStepCoroutine locationCoroutine = new CacheStepCoroutine(cache, point, continuation, 1);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                CacheStepCoroutine locationCoroutine = new CacheStepCoroutine(cache, point, continuation, 2);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    final public Object invokeSuspend(Object object) {
        Unit unit = Unit.INSTANCE;
        RouteViewModel planner = this.cache;
        LatLng2 position = this.point;
        switch (this.label) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resumed value is a failed Result; invoke always passes Unit, so
                // a direct call never throws here.
                ResultKt.throwOnFailure(object);
                // The step route gets false as its second argument and a new FieldBuilder bound to
                // the same planner as its callback.
                planner.calcStepRoute(position, false, new FieldBuilder(planner, 0));
                return unit;
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                // The edge route needs only the point.
                planner.calcEdgeRoute(position);
                return unit;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                // The route from position without forcing a rebuild and with no callback (the Kotlin
                // default-argument call: mask 4 leaves the callback out).
                planner.calcRoute(position, false, null);
                return unit;
            }
        }
    }
}
