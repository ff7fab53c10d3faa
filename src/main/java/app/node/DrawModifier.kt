package app.node

/** A modifier node that draws its element: [draw] draws in the element's scope and calls drawContent where the content goes. */
interface DrawModifier {
    fun DrawingScope.draw()
}
