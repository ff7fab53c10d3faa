// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.overlay.l_2 (the SDK is not
// served): where a marker's caption sits relative to its icon (the SDK's Align).
package com.naver.maps.map.overlay;

public enum l_2 {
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
