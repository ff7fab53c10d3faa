package app.fragment

/** An owner a layout binding is tied to (ThunkLambda kind 4, ComposeUtils.bindTo): [binding] is its type. */
class BindingOwner {
    @JvmField
    var binding: Any? = null
}
