// Stand-in for the Mapbox Maps SDK's style Expression (the SDK is not served): an operator and
// its arguments, as the DSL built them.
package com.mapbox.maps.extension.style.expressions.generated

class Expression(val operator: String, val arguments: List<Any?>) {

    override fun toString(): String = "[\"$operator\"" + arguments.joinToString("") { ", $it" } + "]"

    class ExpressionBuilder(val operator: String) {
        private val arguments = ArrayList<Any?>()

        fun literal(value: String): ExpressionBuilder = apply { arguments.add(Expression("literal", listOf(value))) }

        fun literal(value: Double): ExpressionBuilder = apply { arguments.add(Expression("literal", listOf(value))) }

        fun literal(value: Long): ExpressionBuilder = apply { arguments.add(Expression("literal", listOf(value))) }

        fun literal(value: Boolean): ExpressionBuilder = apply { arguments.add(Expression("literal", listOf(value))) }

        fun addArgument(expression: Expression): ExpressionBuilder = apply { arguments.add(expression) }

        fun build(): Expression = Expression(operator, ArrayList(arguments))
    }
}
