/*
 * Source-retained IntDef limiting annotated ints to LOG_TYPE_APP or LOG_TYPE_CRASH; lint checks
 * it, nothing at runtime.
 */
package com.ixdenix.ags.repo.net.model

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(LOG_TYPE_APP, LOG_TYPE_CRASH)
annotation class LOG_TYPE
