// Stand-in for the Naver Maps SDK's com.naver.maps.map.overlay.CircleOverlay (the SDK is not
// served): a circle of a radius in metres around a centre. It keeps its shape and colours; nothing
// is drawn.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

public final class CircleOverlay extends Overlay {
    private LatLng center = new LatLng(0.0, 0.0);
    private double radius;
    private int color;
    private int outlineColor;

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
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
}
