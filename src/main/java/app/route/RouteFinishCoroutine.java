/*
 * Finishes route planning on a RouteViewModel from its current point, in a mode chosen by the
 * label fixed at construction. invoke runs a fresh copy with the same label at once and returns
 * Unit. Labels 0 and 1 defer to calcRoute. Any other label orders the segments by distance from
 * the projected current point, then runs findRoute over them. It converts the result to route
 * points and posts them.
 */
package app.route;

import app.functions.Transformer;
import app.geo.LatLng2;
import app.geometry.CurvePoint;

import android.util.Log;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;

public final class RouteFinishCoroutine extends SuspendLambda implements Transformer {
    public final RouteViewModel cache;
    /**
     * Values other than 0 and 1 take the direct-routing branch; invoke passes them on as 2.
     */
    public final int label;

    public RouteFinishCoroutine(RouteViewModel routeEditor, Continuation continuation, int label) {
        super(1, continuation);
        this.label = label;
        this.cache = routeEditor;
    }

    final public Object invoke(Object object) {
        Continuation continuation = (Continuation) object;
        switch (label) {
            case 0: {
                RouteFinishCoroutine locationCoroutine = new RouteFinishCoroutine(cache, continuation, 0);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                RouteFinishCoroutine locationCoroutine = new RouteFinishCoroutine(cache, continuation, 1);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                RouteFinishCoroutine locationCoroutine = new RouteFinishCoroutine(cache, continuation, 2);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    final public Object invokeSuspend(Object object) {
        Unit unit = Unit.INSTANCE;
        RouteViewModel planner = this.cache;
        switch (this.label) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                // Labels 0 and 1 behave identically; both plan the route from the current point with the
                // defaults of calcRoute (forced rebuild, no callback).
                planner.calcRoute(planner.getCurrentPoint(), true, null);
                return unit;
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                planner.calcRoute(planner.getCurrentPoint(), true, null);
                return unit;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                LatLng2 targetPoint = planner.getCurrentPoint();
                CurvePoint targetPoint2 = null;
                // With no current point segments keep their order and findRoute gets null as the
                // start.
                if (targetPoint != null) {
                    // The current point is projected once, and that projected point is used both
                    // to reorder the segments and as the start for findRoute.
                    CurvePoint pt = planner.getProjector().project(targetPoint);
                    targetPoint2 = pt;
                    // The shared segment list is reordered in place before findRoute reads it.
                    planner.reorderByNearest(planner.getSegments(), targetPoint2);
                }
                ArrayList orderedPts = planner.findRoute(planner.getSegments(), targetPoint2);
                Log.d("jdoe", "calc success");
                ArrayList targetPos = planner.toRoutePoints(orderedPts);
                // Posted without any area update or busy change.
                planner.postRoute(targetPos);
                return unit;
            }
        }
    }
}
