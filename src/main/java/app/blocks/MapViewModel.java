package app.blocks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.locationtech.jts.geom.GeometryFactory;
import app.geo.LatLng2;
import app.geo.Projection;
import app.geometry.CurvePoint;

public final class MapViewModel extends androidx.lifecycle.ViewModel {

    public final ArrayList<List<List<List<CurvePoint>>>> segmentCache = new ArrayList<>();
    public final Projection pathBuilder = new Projection();
    public final GeometryFactory geometryFactory = new GeometryFactory();
    public double[] cachedBounds;

    public final androidx.lifecycle.MutableLiveData pathsState = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData loadingState = new androidx.lifecycle.MutableLiveData();
    /** The points placed on the slicing screen; cleared when the slice is confirmed. */
    public final ArrayList<LatLng2> points = new ArrayList<>();
    /** The point being moved on the slicing screen, or null. */
    public LatLng2 current;
    /** The key of the selected map point, or null. */
    public final androidx.lifecycle.MutableLiveData selection = new androidx.lifecycle.MutableLiveData();
    /** True while the points are being edited. */
    public final androidx.lifecycle.MutableLiveData editing = new androidx.lifecycle.MutableLiveData();
    public MapViewModel() {
        loadingState.setValue(false);
    }

    /**
     * Projects a list of groups of coordinate lists, keeping the nesting: one output list per
     * group, one projected list per path.
     */
    public final ArrayList groupPaths(List paths) {
        ArrayList resultA = new ArrayList();
        for (List pathGroup : (List<List>) paths) {
            ArrayList groupLatLngs = new ArrayList();
            for (List coords : (List<List>) pathGroup) {
                ArrayList pathLatLngs = new ArrayList();
                // Projected points are appended into the fresh list, so each path gets its own
                // output and no points are shared between paths.
                pathBuilder.convertPoints((Collection) coords, pathLatLngs);
                groupLatLngs.add(pathLatLngs);
            }
            resultA.add(groupLatLngs);
        }
        return resultA;
    }

}
