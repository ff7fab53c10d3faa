// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.m_2 (the SDK is not served): the
// map types a map can show. Parcels carry a type as its ordinal.
package com.naver.maps.map

enum class m_2 {
    Basic,
    Navi,
    Satellite,
    Hybrid,
    Terrain,
    None,
}
