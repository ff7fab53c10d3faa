/*
 * Gathers stateless static helpers, exposed to Java through @JvmStatic, that build and concatenate
 * strings, map small integer codes to names or codes, combine hash values, and wrap single calls
 * into preferences, logging, popups, map expressions and key metadata. The companion holds no
 * fields, so each helper works only on its arguments. Several helpers that take a StringBuilder
 * append to the caller's builder and return its whole text, so that builder keeps growing across
 * calls.
 */
package app.adapter

import android.content.Context
import android.content.SharedPreferences
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.exceptionLabel
import app.popup.PopupConfig
import app.popup.TextPopup
import com.ixdenix.ags.model.RealTimeParamsString
import com.mapbox.maps.ObservableInterface
import com.mapbox.maps.Observer
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.log.Logger
import java.util.Locale

abstract class DebugAdapter {
    companion object {
        @JvmStatic
        fun failedCast(iterator: Iterator<*>): ClassCastException {
            // Consumes one element from the iterator, and the !! throws NullPointerException when
            // that element is null, so the exception is returned only for a non-null element.
            iterator.next()!!
            return ClassCastException()
        }

        @JvmStatic
        fun copyAndSum(
            source: com.galbedex.rcsdk.codec.AppConfig,
            sourcePos: Int,
            dest: ByteArray,
            destPos: Int,
            length: Int,
            base: Int,
            extra: Int
        ): Int {
            // An out-of-range position or length makes arraycopy throw before any sum is returned;
            // the returned base + extra does not depend on the copied bytes.
            System.arraycopy(source.prefixBytes(), sourcePos, dest, destPos, length)
            return base + extra
        }

        @JvmStatic
        fun setValueAndGet(value: Int, param: RealTimeParamsString, list: ArrayList<*>, index: Int): Any? {
            // The value is stored as decimal text before the list is read, so the write stays in
            // place even when the index is out of range and the read throws.
            param.value = value.toString()
            return list[index]
        }

        @JvmStatic
        fun appendDouble(value: Double, suffix: String?, builder: StringBuilder): String {
            // A null suffix is appended as the text "null", as StringBuilder.append does for null
            // strings.
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendViewState(view: RecyclerView, builder: StringBuilder): String {
            builder.append(view.exceptionLabel())
            return builder.toString()
        }

        @JvmStatic
        fun memberKindName(kind: Int): String {
            // Kinds 1 to 4 give the names below; every other value, including 0, gives the literal
            // text "null" rather than a null reference.
            return when (kind) {
                1 -> "DECLARATION"
                2 -> "FAKE_OVERRIDE"
                3 -> "DELEGATION"
                4 -> "SYNTHESIZED"
                else -> "null"
            }
        }

        @JvmStatic
        fun hashWithList(list: List<*>, add: Int, multiplier: Int): Int {
            // Example: a list hashing to 10 with add 3 and multiplier 31 gives (10 + 3) * 31 =
            // 403; Int arithmetic wraps silently on overflow.
            return (list.hashCode() + add) * multiplier
        }

        @JvmStatic
        fun overflowName(overflow: Int): String {
            // Same pattern as memberKindName: 1 to 3 give the three names below and anything else
            // yields the text "null".
            return when (overflow) {
                1 -> "SUSPEND"
                2 -> "DROP_OLDEST"
                3 -> "DROP_LATEST"
                else -> "null"
            }
        }

        @JvmStatic
        fun concat(first: String?, second: String?): String {
            // String plus on nullable operands turns null into the text "null", so concat(null,
            // "x") returns "nullx".
            return first + second
        }

        @JvmStatic
        fun codeFor(kind: Int): Int {
            // Only kinds 1, 2 and 3 have a code; any other kind throws NullPointerException.
            return when (kind) {
                1 -> -1
                2 -> 135
                3 -> 136
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun buildExpression(
            paramName: String,
            operator: String,
            block: (Expression.ExpressionBuilder) -> Unit
        ): Expression {
            // The builder starts from the operator, block adds its arguments in place, and build()
            // runs only after block returns.
            val builder = Expression.ExpressionBuilder(operator)
            block.invoke(builder)
            return builder.build()
        }

        @JvmStatic
        fun isFourOrSix(value: Int): Boolean {
            return value == 6 || value == 4
        }

        @JvmStatic
        fun buildMessage(prefix: String?, first: Int, middle: String?, second: Int, suffix: String?): StringBuilder {
            // Example: ("a=", 1, ", b=", 2, ".") yields a=1, b=2. and the builder is returned
            // unfinished so callers can append more.
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
        }

        @JvmStatic
        fun observerEvents(
            observable: ObservableInterface,
            observableName: String,
            observer: Observer,
            observerName: String,
            events: String?
        ): List<*> {
            return listOf(events)
        }

        @JvmStatic
        fun isThreeOrFour(value: Int): Boolean {
            // Values 3 and 4 give true, 1 and 2 give false, and anything else throws
            // NullPointerException.
            return when (value) {
                1, 2 -> false
                3, 4 -> true
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun showTextPopup(context: Context?, config: PopupConfig?) {
            TextPopup(context, config).show()
        }

        @JvmStatic
        fun putInt(preferences: SharedPreferences, key: String?, value: Int) {
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a read right after this call already sees the new value.
            preferences.edit().putInt(key, value).apply()
        }

        @JvmStatic
        fun appendAndLog(builder: StringBuilder, value: Int) {
            // The number stays in the caller's builder after logging, so repeated calls on one
            // builder log ever longer text.
            builder.append(value)
            Logger.log(builder.toString())
        }

        @JvmStatic
        fun upperCase(locale: Locale, localeName: String, text: String, targetLocale: Locale, resultName: String): String {
            return text.uppercase(targetLocale)
        }

        @JvmStatic
        fun concatWithBuilder(first: String?, second: String?): String {
            return StringBuilder(first).append(second).toString()
        }

        @JvmStatic
        fun keyInfoBuilder(first: Boolean, second: Boolean): KeyInfo.Builder<*> {
            // The first flag sets whether the key can be read and the second whether it can be
            // set.
            return KeyInfo.Builder<Any?>().setCanGet(first).setCanSet(second)
        }

        @JvmStatic
        fun appendClassName(reflection: kotlin.jvm.internal.ReflectionFactory, type: Class<*>, builder: StringBuilder): String {
            // The Java class is turned into its KClass through the reflection factory and appended
            // in its toString form.
            builder.append(reflection.getOrCreateKotlinClass(type))
            return builder.toString()
        }

        @JvmStatic
        fun anchorTypeName(type: Int): String {
            // Values 1 to 9 map to the anchor names below; anything else throws
            // NullPointerException.
            return when (type) {
                1 -> "NONE"
                2 -> "LEFT"
                3 -> "TOP"
                4 -> "RIGHT"
                5 -> "BOTTOM"
                6 -> "BASELINE"
                7 -> "CENTER"
                8 -> "CENTER_X"
                9 -> "CENTER_Y"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun hashWithLong(value: Long, add: Int, multiplier: Int): Int {
            // Long.hashCode XORs the high and low 32 bits, so 5L hashes to 5 and with add 2 and
            // multiplier 31 the result is (5 + 2) * 31 = 217.
            return (value.hashCode() + add) * multiplier
        }

        @JvmStatic
        fun builderOf(text: String?): StringBuilder {
            // A null text is appended as "null".
            return StringBuilder().append(text)
        }
    }
}
