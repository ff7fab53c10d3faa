package app.parcel;

import android.os.IInterface;

/** The map SDK's polygon delegate (IPolygonDelegate), as the polygon handles hold it. */
public interface PolygonDelegate extends IInterface {
}
