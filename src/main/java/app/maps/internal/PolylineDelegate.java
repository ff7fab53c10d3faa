package app.maps.internal;

import android.os.IInterface;

/** The map SDK's polyline delegate (IPolylineDelegate), as the polyline handles hold it. */
public interface PolylineDelegate extends IInterface {
}
