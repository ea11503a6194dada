/*
 * Base for type constructors whose equality rests on their declaration. hashCode uses the
 * declaration's fully qualified name when it is neither an error nor local, and falls back to
 * identity otherwise; the result is cached. equals checks identity, then hash, then parameter
 * count, and finally the subclass's isSameDeclaration. areEquivalent compares names and then
 * follows unfreeze() on both sides in step.
 */
package io.obdavia

public abstract class TypeEquality : TypeConstructor {
    /**
     * Zero means not yet computed, so a real hash of 0 is recomputed on every call.
     */
    private var cachedHashCode: Int = 0

    public fun areEquivalent(first: DeviceConnection, second: DeviceConnection): Boolean {
        if (first.getName() != second.getName()) {
            return false
        }
        var left: AnnotationContext? = first.unfreeze()
        var right: AnnotationContext? = second.unfreeze()

        // If either chain ends first, the loop exits and the method returns true.
        while (left != null && right != null) {
            when (left) {
                is TreeNode2 ->
                    return right is TreeNode2
                is PackageNode ->
                    return right is PackageNode && left.getFqName() == right.getFqName()
                else -> {}
            }
            // Here left is neither kind, so a right of either kind means the chains differ.
            if (right is TreeNode2) {
                return false
            }
            if (right is PackageNode) {
                return false
            }
            if (left.getName() == right.getName()) {
                left = left.unfreeze()
                right = right.unfreeze()
            } else {
                return false
            }
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TypeConstructor) {
            return false
        }
        // cheap check first; the hash code is derived from the declaration
        if (other.hashCode() != hashCode()) {
            return false
        }
        if (other.getParameters().size != getParameters().size) {
            return false
        }
        val declaration = getDeclaration()
        val otherDeclaration = other.getDeclaration() ?: return false
        // When either declaration is an error or local, matching hashes and counts still give
        // false, leaving only identity to make them equal.
        if (isDeclarable(declaration) && isDeclarable(otherDeclaration)) {
            return isSameDeclaration(otherDeclaration)
        }
        return false
    }

    public fun isDeclarable(type: DeviceConnection): Boolean {
        return !ErrorChecks.isError(type) && !DescriptorHelpers.isLocal(type)
    }

    override fun hashCode(): Int {
        val cached = cachedHashCode
        if (cached != 0) {
            return cached
        }
        val declaration = getDeclaration()
        val hash = if (isDeclarable(declaration)) {
            DescriptorHelpers.getFqName(declaration).hashCode()
        } else {
            System.identityHashCode(this)
        }
        cachedHashCode = hash
        return hash
    }

    abstract override fun getDeclaration(): DeviceConnection

    public abstract fun isSameDeclaration(other: DeviceConnection): Boolean
}
