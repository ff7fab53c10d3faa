// Stand-in for the Naver Maps SDK's com.naver.maps.map.overlay.PolylineOverlay (the SDK is not
// served): a line through points. It keeps its points, width, colour and dash pattern; nothing is
// drawn.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();
    private int color;
    private int width;

    /** The dash pattern in pixels (the SDK's obfuscated field); empty draws a solid line. */
    public List<Integer> try_ = new ArrayList<>();

    public void setCoords(List<LatLng> coords) {
        this.coords = new ArrayList<>(coords);
    }

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
