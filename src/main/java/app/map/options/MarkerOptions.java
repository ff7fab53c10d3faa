/*
 * Serializes marker settings into a Parcel as a sequence of numbered fields. beginHeader opens the
 * object and returns its start position, which endHeader needs to close it. Strings, Parcelables
 * and binders use the ViewUtils writers. Each float, int and boolean gets writeHeader(parcel, id,
 * 4) followed by exactly one 4-byte value. For example, anchorU is written as field 6 of length 4
 * followed by its float.
 */
package app.map.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import app.parcel.AbstractSafeParcelable;
import app.service.ObjectWrapper;
import app.map2.ViewUtils;

public class MarkerOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MarkerOptions> CREATOR = (Parcelable.Creator) new TypedParcelCreator(25);
    public float alpha;
    public float anchorU;
    public float anchorV;
    public int category;
    public int color;
    public BitmapDescriptor icon;
    public float infoWindowAnchorU;
    public float infoWindowAnchorV;
    public LatLng position;
    public float rotation;
    public String snippet;
    public String tag;
    public String title;
    public boolean draggable;
    public boolean visible;
    public boolean flat;
    public float elevation;
    public float zIndex;
    public View view;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // 20293 is the object header id of the safe-parcel format
        int headerStart = ViewUtils.beginHeader(parcel, 20293);
        ViewUtils.writeParcelable(parcel, 2, this.position, flags);
        ViewUtils.writeString(parcel, 3, this.title);
        ViewUtils.writeString(parcel, 4, this.snippet);
        BitmapDescriptor bitmapDescriptor = this.icon;
        // A missing icon is written as a null binder; otherwise the icon's delegate supplies the
        // binder.
        ViewUtils.writeBinder(parcel, 5, bitmapDescriptor == null ? null : bitmapDescriptor.delegate.asBinder());
        float anchorU = this.anchorU;
        ViewUtils.writeHeader(parcel, 6, 4);
        parcel.writeFloat(anchorU);
        float anchorV = this.anchorV;
        ViewUtils.writeHeader(parcel, 7, 4);
        parcel.writeFloat(anchorV);
        boolean draggable = this.draggable;
        ViewUtils.writeHeader(parcel, 8, 4);
        // Booleans go out as the int 1 or 0 so each still fills the 4 bytes its header declares.
        parcel.writeInt(draggable ? 1 : 0);
        boolean visible = this.visible;
        ViewUtils.writeHeader(parcel, 9, 4);
        parcel.writeInt(visible ? 1 : 0);
        boolean flat = this.flat;
        ViewUtils.writeHeader(parcel, 10, 4);
        parcel.writeInt(flat ? 1 : 0);
        float rotation = this.rotation;
        ViewUtils.writeHeader(parcel, 11, 4);
        parcel.writeFloat(rotation);
        float infoWindowAnchorU = this.infoWindowAnchorU;
        ViewUtils.writeHeader(parcel, 12, 4);
        parcel.writeFloat(infoWindowAnchorU);
        float infoWindowAnchorV = this.infoWindowAnchorV;
        ViewUtils.writeHeader(parcel, 13, 4);
        parcel.writeFloat(infoWindowAnchorV);
        float alpha = this.alpha;
        ViewUtils.writeHeader(parcel, 14, 4);
        parcel.writeFloat(alpha);
        float zIndex = this.zIndex;
        ViewUtils.writeHeader(parcel, 15, 4);
        parcel.writeFloat(zIndex);
        int color = this.color;
        // Field ids jump from 15 to 17; no field in this method is written under id 16.
        ViewUtils.writeHeader(parcel, 17, 4);
        parcel.writeInt(color);
        // The view is always wrapped in a new ObjectWrapper, even when the view field is null.
        ViewUtils.writeBinder(parcel, 18, new ObjectWrapper(this.view));
        int category = this.category;
        ViewUtils.writeHeader(parcel, 19, 4);
        parcel.writeInt(category);
        ViewUtils.writeString(parcel, 20, this.tag);
        float elevation = this.elevation;
        ViewUtils.writeHeader(parcel, 21, 4);
        parcel.writeFloat(elevation);
        ViewUtils.endHeader(parcel, headerStart);
    }
}
