package io.obdavia

internal object ClassFinderLookup {

    @JvmField
    val ClassFinderKey: CapabilityKey<ClassFinder> = CapabilityKey("StdlibClassFinder")

    // Falls back to the default finder when the node has no finder registered
    @JvmStatic
    fun resolveClassFinder(node: TreeNode2) : ClassFinder {
        // A null result means no finder was found under this key for the node.
        val temp = node.query(ClassFinderKey)
        return temp ?: DefaultClassFinder
    }

}
