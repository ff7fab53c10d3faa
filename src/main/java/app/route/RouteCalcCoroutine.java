/*
 * Recalculates a route on a RouteViewModel in a coroutine, in one of three modes chosen by label.
 * Labels 0 and 1 first rebuild the segments with calcByHeading or calcByEdge, respectively. They
 * then turn the segments into nodes and split the route at the projected start point. New edge
 * segments are ordered from the end of the leading part, and their route points are appended to
 * that part. The area of the joined list goes to the area LiveData, and the list itself is posted
 * as the route. Any other label rebuilds with calcByHeading and then defers to calcRoute.
 */
package app.route;

import app.collections.CollectionUtils;
import app.geo.LatLng2;
import app.geo.Projection;
import app.geometry.CurvePoint;
import app.marker.MarkerItem;

import androidx.lifecycle.MutableLiveData;

import android.util.Log;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Route recalculation in three modes by label: 0 rebuilds rotated segments, 1 updates from an
 * index, others rebuild and hand off to calcRoute.
 */
public final class RouteCalcCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final RouteViewModel cache;

    public final ArrayList points;
    /**
     * Passed as the third argument to calcByHeading or calcByEdge, and again to calcArea.
     */
    public final double weight;
    /**
     * May be null; then no orientation is done and the split starts at the first node.
     */
    public final LatLng2 startPoint;
    public final int label;

    /**
     * Passed as the first argument to calcByHeading or calcByEdge.
     */
    public final int mode;

    public RouteCalcCoroutine(RouteViewModel routeEditor, int mode, ArrayList arrayList, double weight, LatLng2 latLng2, Continuation continuation, int label) {
        super(1, continuation);
        this.label = label;
        this.cache = routeEditor;
        this.mode = mode;
        this.points = arrayList;
        this.weight = weight;
        this.startPoint = latLng2;
    }

    /**
     * Like the other label-switched lambdas, invoke runs a copy at once and returns Unit whatever
     * the copy returns.
     */
    final public Object invoke(Object object) {
        Continuation continuation = (Continuation) object;
        ArrayList arrayList = this.points;
        switch (this.label) {
            case 0: {
                RouteCalcCoroutine locationCoroutine = new RouteCalcCoroutine(this.cache, this.mode, arrayList, this.weight, this.startPoint, continuation, 0);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                RouteCalcCoroutine locationCoroutine = new RouteCalcCoroutine(this.cache, this.mode, arrayList, this.weight, this.startPoint, continuation, 1);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                RouteCalcCoroutine locationCoroutine = new RouteCalcCoroutine(this.cache, this.mode, arrayList, this.weight, this.startPoint, continuation, 2);
                Unit unit = Unit.INSTANCE;
                locationCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    final public Object invokeSuspend(Object object) {
        Unit unit = Unit.INSTANCE;
        LatLng2 originPoint = this.startPoint;
        RouteViewModel planner = this.cache;
        int axisId = this.mode;
        double targetPos = this.weight;
        ArrayList bezierPts = this.points;
        // Holds the projected start point first, then is reused for the projected end of the
        // leading route part.
        CurvePoint targetPoint3 = null;
        switch (this.label) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                planner.calcByHeading(axisId, bezierPts, targetPos);
                Projection proj = planner.getProjector();
                if (originPoint != null) {
                    CurvePoint pt = proj.project(originPoint.x, originPoint.y);
                    targetPoint3 = pt;
                    // In this mode a false from orientSegments ends the run: busy is cleared, and
                    // neither the route nor the area is updated.
                    if (!planner.orientSegments(planner.getSegments(), pt)) {
                        Log.d("jdoe", "nothing changed");
                        // This early exit is the only place this class clears busy.
                        planner.setBusy(false);
                        return unit;
                    }
                }
                ArrayList refLinePts = planner.collectNodes(planner.getSegments());
                StringBuilder append = new StringBuilder("calc success/").append(originPoint);
                Log.d("jdoe", append.toString());
                // With no start point the split uses the first node; an empty node list makes
                // get(0) throw.
                ArrayList aheadLinePts = planner.splitRoute(refLinePts, targetPoint3 == null ? (CurvePoint) refLinePts.get(0) : targetPoint3);
                ArrayList subSegments = planner.buildEdgeSegments(bezierPts);
                // Here the new segments join the shared segment list before they are reordered,
                // unlike label 1, where they are added only after their nodes are collected.
                planner.getSegments().addAll(subSegments);
                // The last point of the leading part must be a MarkerItem, and the part must not
                // be empty.
                LatLng2 termLL = (MarkerItem) CollectionUtils.last(aheadLinePts);
                targetPoint3 = proj.project(termLL.x, termLL.y);
                planner.reorderByNearest(subSegments, targetPoint3);
                ArrayList refLinePts2 = planner.collectNodes(subSegments);
                ArrayList targetPos2 = planner.toRoutePoints(refLinePts2);
                Log.d("jdoe", "calc success");
                // The route is the leading part followed by the new edge route points.
                ArrayList totalLength = new ArrayList();
                totalLength.addAll(aheadLinePts);
                totalLength.addAll(targetPos2);
                MutableLiveData totalLengthLiveData = planner.getAreaLiveData();
                double totalDist = planner.calcArea(totalLength, targetPos);
                // setValue, not postValue, so this body has to run on the main thread or LiveData
                // throws.
                totalLengthLiveData.setValue(new Double(totalDist));
                planner.postRoute(totalLength);
                return unit;
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                planner.calcByEdge(axisId, bezierPts, targetPos);
                Projection proj = planner.getProjector();
                if (originPoint != null) {
                    CurvePoint pt = proj.project(originPoint.x, originPoint.y);
                    targetPoint3 = pt;
                    // Unlike label 0, the result is ignored, so the route is always rebuilt and
                    // posted.
                    planner.orientSegments(planner.getSegments(), pt);
                }
                ArrayList refLinePts = planner.collectNodes(planner.getSegments());
                StringBuilder append = new StringBuilder("calc success/").append(originPoint);
                Log.d("jdoe", append.toString());
                ArrayList aheadLinePts = planner.splitRoute(refLinePts, targetPoint3 == null ? (CurvePoint) refLinePts.get(0) : targetPoint3);
                ArrayList replaced = planner.buildEdgeSegments(bezierPts);
                LatLng2 termLL = (MarkerItem) CollectionUtils.last(aheadLinePts);
                targetPoint3 = proj.project(termLL.x, termLL.y);
                planner.reorderByNearest(replaced, targetPoint3);
                ArrayList subSegments = planner.collectNodes(replaced);
                // The new segments are added to the shared list only after reorderByNearest and
                // collectNodes have used them.
                planner.getSegments().addAll(replaced);
                ArrayList targetPos2 = planner.toRoutePoints(subSegments);
                Log.d("jdoe", "calc success");
                ArrayList totalLength = new ArrayList();
                totalLength.addAll(aheadLinePts);
                totalLength.addAll(targetPos2);
                MutableLiveData totalLengthLiveData = planner.getAreaLiveData();
                double totalDist = planner.calcArea(totalLength, targetPos);
                totalLengthLiveData.setValue(new Double(totalDist));
                planner.postRoute(totalLength);
                return unit;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                planner.calcByHeading(axisId, bezierPts, targetPos);
                // After rebuilding, the route is calculated from the origin with calcRoute's
                // defaults (forced, no callback).
                planner.calcRoute(originPoint, true, null);
                return unit;
            }
        }
    }
}
