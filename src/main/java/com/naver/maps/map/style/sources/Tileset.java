/*
 * Holds no state: its one constructor accepts tile source settings and stores none of them.
 */
package com.naver.maps.map.style.sources;

import com.naver.maps.geometry.LatLngBounds;

import n4.Tag;

public class Tileset {

    @Tag
    public Tileset(String[] tiles, String attribution, String minZoom, String maxZoom, int attributionFixed, int fixedWidth, LatLngBounds bounds, String format) {
    }
}
