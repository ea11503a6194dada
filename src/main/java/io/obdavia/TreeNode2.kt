package io.obdavia

/**
 * A node in a tree.
 */
public interface TreeNode2 : AnnotationContext {
    /**
     * The enclosing context; null unless an implementation provides one.
     */
    override fun getParent(): AnnotationContext? = null

    /**
     * Children of this context.
     */
    public val children: List<TreeNode2>

    public fun getProperties(): NodeProperties

    public fun <T> query(query: NodeQuery<T>): T

    /**
     * Find element names that match on [namespace] and [predicate].
     */
    public fun findMatching(namespace: FqName, predicate: (DeviceType) -> Boolean): Collection<FqName>

    /**
     * Resolve an FqName within this context.
     */
    public fun resolve(e: FqName): ResolvedEntry

    public fun containsNode(node: TreeNode2): Boolean

    /**
     * Double dispatch: every node reaches visitor.visitTreeNode unless an implementation overrides
     * this, so visitors need no per-class method.
     */
    override fun <R, D> accept(visitor: NodeVisitor<R, D>, data: D): R {
        return visitor.visitTreeNode(this, data)
    }
}
