/*
 * Wraps a single FlyHistoryLocus, exposed as sortie, in a data class.
 */
package com.ixdenix.ags.model

data class FlyHistoryLocusWarper(val sortie: FlyHistoryLocus)
