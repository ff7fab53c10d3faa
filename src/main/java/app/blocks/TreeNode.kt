/*
 * A typed, named tree node with mutable children and an optional parent.
 */
package app.blocks

class TreeNode(val type: Int, var name: String) {
    val children: MutableList<TreeNode> = ArrayList()

    var parent: TreeNode? = null

    override fun toString(): String {
        return "$name($type)"
    }

}
