// Stand-in for the Naver Maps SDK's com.naver.maps.map.overlay.PolygonOverlay (the SDK is not
// served): a filled polygon with an outline and holes. It keeps its shape and colours; nothing is
// drawn.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();
    private List<List<LatLng>> holes = new ArrayList<>();
    private int color;
    private int outlineColor;
    private int outlineWidth;

    public void setCoords(List<LatLng> coords) {
        this.coords = new ArrayList<>(coords);
    }

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setHoles(List<? extends List<LatLng>> holes) {
        this.holes = new ArrayList<>(holes);
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setOutlineColor(int color) {
        this.outlineColor = color;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineWidth(int width) {
        this.outlineWidth = width;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }
}
