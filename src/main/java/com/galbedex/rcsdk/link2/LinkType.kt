/*
 * Names the links a handler declares in getLinkTypes and sends on.
 */
package com.galbedex.rcsdk.link2

enum class LinkType {
    RC, RC2, AIRLINK_RC, AIRLINK_SKY, AIRLINK_SKY2, Android
}
