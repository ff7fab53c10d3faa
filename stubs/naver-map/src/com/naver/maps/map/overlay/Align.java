// Stand-in for the Naver Maps SDK's com.naver.maps.map.overlay.Align (the SDK is not served): where
// a marker's caption sits relative to its icon.
package com.naver.maps.map.overlay;

public enum Align {
    Center,
    Left,
    Right,
    Top,
    Bottom,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
