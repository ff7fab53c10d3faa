package symbols

import app.names.Expression2

/** A class declaration; [classId] is null for local classes. */
interface ClassSymbol {
    val classId: Expression2?
}
