// Stand-in for the Naver Maps SDK's com.naver.maps.map.overlay.Overlay (the SDK is not served): the
// base of everything drawn over a map. It keeps its map, z-index, tag and click listener; nothing
// is drawn.
package com.naver.maps.map.overlay;

import com.naver.maps.map.NaverMap;

public abstract class Overlay {
    private NaverMap map;
    private int zIndex;
    private Object tag;
    private boolean pickable;

    /** The overlay's click listener (the SDK's obfuscated field); null when clicks are ignored. */
    public Object for_;

    /** Adds the overlay to map, or removes it from its map when map is null. */
    public void setMap(NaverMap map) {
        this.map = map;
    }

    public NaverMap getMap() {
        return map;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Whether taps on the overlay are reported to its click listener. */
    public void nativeSetPickable(boolean pickable) {
        this.pickable = pickable;
    }

    public boolean isPickable() {
        return pickable;
    }

    /** Redraws the overlay after a change (the SDK's invalidate); nothing is drawn here. */
    public void this_() {
    }
}
