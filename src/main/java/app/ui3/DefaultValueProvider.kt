package app.ui3

/**
 * Type 0 builds a new Palette on every call; 1 gives true, 2 a color, 3 zero; every other type
 * gives y.e_2.if_.
 */
class DefaultValueProvider(val type: Int) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> Palette(y.l_2.return_, y.l_2.catch_, y.l_2.static_, y.l_2.class_, y.l_2.case_, y.l_2.throws_, y.l_2.const_, y.l_2.default_, y.l_2.final_, y.l_2.protected_, y.l_2.while_, y.l_2.transient_,
                y.l_2.import_, y.l_2.if_, y.l_2.goto_, y.l_2.extends_, y.l_2.super_, y.l_2.interface_, y.l_2.throw_, y.l_2.return_, y.l_2.else_,
                y.l_2.try_, y.l_2.for_, y.l_2.this_, y.l_2.new_, y.l_2.break_, y.l_2.native_, y.l_2.public_, y.l_2.switch_, y.l_2.finally_, y.l_2.volatile_,
                y.l_2.package_, y.l_2.private_, y.l_2.abstract_, y.l_2.continue_, y.l_2.strictfp_
            )
            1 -> true
            2 -> S.i_2(S.i_2.for_)
            3 -> A0.ly_2(0f)
            else -> y.e_2.if_
        }
    }

    /**
     * One shared instance per type; types 4 and above all share PROVIDER_OBJECT's fallback.
     */
    companion object {

        @JvmField
        val PROVIDER_PALETTE = DefaultValueProvider(0)

        @JvmField
        val PROVIDER_BOOLEAN = DefaultValueProvider(1)

        @JvmField
        val PROVIDER_COLOR = DefaultValueProvider(2)

        @JvmField
        val PROVIDER_FLOAT = DefaultValueProvider(3)

        @JvmField
        val PROVIDER_OBJECT = DefaultValueProvider(4)

    }
}
