// Stand-in for the Mapbox Maps SDK's expression DSL functions (the SDK is not served).
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

/** The "get" expression: reads the feature property the block names. */
fun get(block: Expression.ExpressionBuilder.() -> Unit): Expression =
    Expression.ExpressionBuilder("get").apply(block).build()
