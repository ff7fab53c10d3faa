/*
 * Builds a live track out of incoming points, grouped into chains of points. addPoint either
 * extends the forward chain or starts a new, higher-numbered forward chain and hands the old one
 * to StartPathCoroutine. A new chain starts when the axis or the closed flag changes. emit gives a
 * transformer the backward chain, the chains in pointsList and a copy of the forward chain, in
 * that order. The pending flag is shared across these steps: once a chain switch sets it, emits
 * and further switches are blocked, and this class clears it only in reset. copyState and
 * advanceSegment build new info records from a point and a template record.
 */
package app.route;

import app.collections.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.GlobalScope;
import app.coroutines.CoroutineLauncher;
import app.bridge.Dispatchers;
import app.core.BkInfo;
import app.core.KinematicInfo;
import app.functions.Transformer;
import app.geo.LatLng2;

import java.util.ArrayList;
import java.util.List;

public final class PathTracker {
    /**
     * Allocated on the first point, then overwritten in place, so any holder of this object sees
     * the newest coordinates.
     */
    public LatLng2 lastPoint;

    /**
     * Chains emitted between the backward and forward chains, in list order.
     */
    public final ArrayList pointsList = new ArrayList();
    public BkInfo segmentState;
    public KinematicInfo segmentInfo;
    /**
     * Starts at 1 and is raised by one on each chain switch; the new forward chain takes the
     * raised value as its order.
     */
    public int version = 1;
    public PointChain forwardPath;
    public PointChain backwardPath;
    /**
     * True from a chain switch onward; while set, emit does nothing and further axis or closed
     * changes are ignored.
     */
    public boolean pending;
    /**
     * -1 means no axis has been seen. The first point does not set it, so the next moving point
     * with any other axis value starts a new chain.
     */
    public int lastAxis = -1;

    /**
     * Returns a new record placed at the point's x and y with the given index; every other field
     * is copied from the template, which must not be null.
     */
    public static BkInfo copyState(LatLng2 latLng2, BkInfo bkInfo, short index) {
        BkInfo bkInfo2 = new BkInfo();
        bkInfo2.bkH = latLng2.x;
        bkInfo2.bkK = latLng2.y;
        bkInfo2.bkI = index;
        bkInfo2.bkC = (bkInfo.bkC);
        bkInfo2.bkA = (bkInfo.bkA);
        bkInfo2.bkL = (bkInfo.bkL);
        bkInfo2.bkB = (bkInfo.bkB);
        bkInfo2.bkE = (bkInfo.bkE);
        bkInfo2.bkF = (bkInfo.bkF);
        bkInfo2.bkD = (bkInfo.bkD);
        bkInfo2.bkG = (bkInfo.bkG);
        bkInfo2.bkJ = (bkInfo.bkJ);
        return bkInfo2;
    }

    /**
     * The first point fills accelX and accelY, the second fills posY and accelZ, and the third
     * fills posX and posZ. codeA is the index plus one, cast to short, so an index of 32767 wraps
     * to -32768. The remaining fields come from the template.
     */
    public static KinematicInfo advanceSegment(LatLng2 point, LatLng2 point2, LatLng2 point3, KinematicInfo info, short index) {
        KinematicInfo km = new KinematicInfo();
        km.accelX = point.x;
        km.accelY = point.y;
        km.codeA = (short) (index + 1);
        km.flagB = (info.flagB);
        km.speedX = (info.speedX);
        km.speedY = (info.speedY);
        km.typeC = (info.typeC);
        km.typeA = (info.typeA);
        km.posY = point2.x;
        km.accelZ = point2.y;
        km.posX = point3.x;
        km.posZ = point3.y;
        km.flagA = (info.flagA);
        km.typeB = (info.typeB);
        return km;
    }

    public final void emit(Transformer transformer) {
        if (this.pending) return;
        // A new outer list on each call, so the receiver can keep it without it changing on later
        // calls.
        ArrayList chains = new ArrayList();
        PointChain backward = this.backwardPath;
        if (backward != null) chains.add(backward);
        chains.addAll(this.pointsList);
        PointChain forward = this.forwardPath;
        if (forward != null) {
            // The forward chain is copied into a new PointChain with its own list, so points added
            // later do not show up in what was emitted. The point objects themselves are shared.
            ArrayList pointsCopy = new ArrayList();
            pointsCopy.addAll(forward.points);
            chains.add(new PointChain(forward.order, pointsCopy, forward.closed));
        }
        transformer.invoke(chains);
    }

    public final void addPoint(double x, double y, boolean closed, int axis, Transformer transformer) {
        List list;
        LatLng2 latLng2 = this.lastPoint;
        if (latLng2 == null) {
            // The first call creates lastPoint; later calls reuse the same object.
            this.lastPoint = new LatLng2(x, y);
        } else {
            latLng2.x = x;
            latLng2.y = y;
        }
        PointChain front = this.forwardPath;
        if (front != null) {
            list = front.points;
            // A point that hardly moves from the last one only re-emits the current chains.
            if (Math.abs(x - ((LatLng2) CollectionUtils.last(list)).x) + Math.abs(y - ((LatLng2) CollectionUtils.last(list)).y) >= 2.0E-6d) {
                // Movement is the sum of the x and y differences: a step of 1e-6 in x and 1.5e-6
                // in y totals 2.5e-6 and counts as a move.
                boolean wasClosed = front.closed;
                // Only an open chain followed by a closed point starts fresh. In that case the
                // point is also added to the old chain, and the new chain begins with just that
                // point; otherwise the new chain begins with the old chain's last point, so the
                // two chains join.
                boolean startsFresh = !wasClosed && closed;
                // An axis change is checked before a closed-flag change, so the startsFresh
                // handling applies only here.
                if (this.lastAxis != axis) {
                    // While a switch is pending, an axis change is dropped entirely; only
                    // lastPoint records it, and nothing is emitted.
                    if (!this.pending) {
                        this.pending = true;
                        this.version++;
                        LatLng2 latLng3 = new LatLng2(x, y);
                        PointChain pointChain;
                        int newVersion = this.version;
                        if (startsFresh) {
                            list.add(latLng3);
                            pointChain = new PointChain(newVersion, CollectionsKt.arrayListOf(new LatLng2[] { latLng3}), closed);
                        } else {
                            pointChain = new PointChain(newVersion, CollectionsKt.arrayListOf(new LatLng2[] { (LatLng2) CollectionUtils.last(list), latLng3}), closed);
                        }
                        this.forwardPath = pointChain;
                        this.lastAxis = axis;
                        // The old forward chain, this tracker and the transformer go to
                        // StartPathCoroutine on the default dispatcher; nothing is emitted from
                        // here.
                        CoroutineLauncher.launch(GlobalScope.INSTANCE, Dispatchers.INSTANCE.getDefault(), 0, new StartPathCoroutine(front, this, transformer), 2);
                        return;
                    }
                    return;
                }
                // Same axis but a different closed state: the new chain always joins at the old
                // chain's last point, and lastAxis stays unchanged.
                if (wasClosed != closed) {
                    if (this.pending) return;
                    this.pending = true;
                    this.version++;
                    LatLng2 latLng4 = new LatLng2(x, y);
                    this.forwardPath = new PointChain(this.version, CollectionsKt.arrayListOf(new LatLng2[] { (LatLng2) CollectionUtils.last(list), latLng4}), closed);
                    CoroutineLauncher.launch(GlobalScope.INSTANCE, Dispatchers.INSTANCE.getDefault(), 0, new StartPathCoroutine(front, this, transformer), 2);
                    return;
                }
                // Same axis and closed state: the point extends the current forward chain, and the
                // result is emitted.
                list.add(new TrackPoint(x, y, closed));
                emit(transformer);
                return;
            }
            emit(transformer);
            return;
        }
        // No forward chain yet: start one with order 1 holding just this point.
        ArrayList<LatLng2> of = CollectionsKt.arrayListOf(new LatLng2[] { new LatLng2(x, y)});
        this.forwardPath = new PointChain(1, of, closed);
        emit(transformer);
    }

    /**
     * Back to the state of a new tracker: no last point, no chains or segment state, no pending
     * change and no axis, so the next navigation starts empty.
     */
    public final void reset() {
        this.lastPoint = null;
        this.pointsList.clear();
        this.segmentState = null;
        this.segmentInfo = null;
        this.version = 1;
        this.forwardPath = null;
        this.backwardPath = null;
        this.pending = false;
        this.lastAxis = -1;
    }
}
