/*
 * Plain holder of three immutable constructor values: p, n and c.
 */
package com.ixdenix.ags.repo.net.model

class SRegion(val p: Int, val n: String, val c: Int)
