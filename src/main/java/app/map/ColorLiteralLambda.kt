/*
 * A reusable builder step that appends the literal "color" to a Mapbox expression; COLOR_LITERAL
 * is the shared instance.
 */
package app.map

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

class ColorLiteralLambda(arity: Int) : Lambda<Unit>(arity), (Expression.ExpressionBuilder) -> Unit {
    companion object {
        val COLOR_LITERAL = ColorLiteralLambda(1)
    }

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("color")
    }
}
