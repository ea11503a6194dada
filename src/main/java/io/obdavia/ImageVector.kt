/*
 * Describes a vector image as a tree of group and path nodes, plus size, viewport, tint and
 * mirroring settings, with equality based on content. Builder assembles that tree through a stack
 * of open groups: the root sits at the bottom, addGroup pushes a group, addPath appends to the top
 * group, and popGroup turns the top group into a VectorNode attached to its parent. build closes
 * every remaining group, wraps the root in an ImageVector and marks the builder as used, so any
 * later call on it throws IllegalStateException.
 */
package io.obdavia

import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.VectorNode
import androidx.compose.ui.unit.Dp

/**
 * The constructor is internal, so instances come from Builder.build or other code in this module.
 * genId is drawn from a shared counter at construction, so two vectors with identical content
 * still carry different ids.
 */
class ImageVector internal constructor(
    val name: String,
    val defaultWidth: Float,
    val defaultHeight: Float,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val root: VectorNode,
    val tintColor: Long,
    val tintBlendMode: Int,
    val autoMirror: Boolean,
    internal val genId: Int = allocateId()
) {
    // genId is left out of equals and hashCode
    override fun equals(other: Any?): Boolean {
        // Compares fields one by one and returns at the first mismatch. The default sizes, tint
        // colour and blend mode go through dedicated equality helpers rather than ==, and root
        // relies on VectorNode's own equals.
        if (this === other) return true
        if (other !is ImageVector) return false
        if (name != other.name) return false
        if (!Dp.areEqual(defaultWidth, other.defaultWidth)) return false
        if (!Dp.areEqual(defaultHeight, other.defaultHeight)) return false
        if (viewportWidth != other.viewportWidth) return false
        if (viewportHeight != other.viewportHeight) return false
        if (root != other.root) return false
        if (!MaterialColors.areEqual(tintColor, other.tintColor)) return false
        if (!IntUtils.areEqual(tintBlendMode, other.tintBlendMode)) return false
        if (autoMirror != other.autoMirror) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same nine fields as equals, in the same order, with the usual multiply-by-31
        // step. Each field is hashed by the counterpart of the helper that equals uses for it.
        var result = name.hashCode()
        result = 31 * result + Dp.hash(defaultWidth)
        result = 31 * result + Dp.hash(defaultHeight)
        result = 31 * result + viewportWidth.hashCode()
        result = 31 * result + viewportHeight.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + MaterialColors.hash(tintColor)
        result = 31 * result + IntUtils.hash(tintBlendMode)
        result = 31 * result + autoMirror.hashCode()
        return result
    }

    companion object {
        private var nextId = 0

        private fun allocateId(): Int {
            // Returns the counter's value before incrementing it, so the first vector gets 0, the
            // next 1, and so on. The lock on the companion object keeps two threads from receiving
            // the same id, and past Int.MAX_VALUE the counter wraps to negative values.
            return synchronized(ImageVector) { nextId++ }
        }
    }

    class Builder(
        val name: String = "",
        val defaultWidth: Float,
        val defaultHeight: Float,
        val viewportWidth: Float,
        val viewportHeight: Float,
        val tintColor: Long = MaterialColors.Unspecified,
        val tintBlendMode: Int = IntUtils.DefaultMode,
        val autoMirror: Boolean = false
    ) {
        /**
         * Mutable holder for a group's transform, clip and children while the group is still open
         * on the stack; buildNode converts it to a VectorNode when it is popped or when build
         * finishes.
         */
        private class GroupNode(
            var name: String = "",
            var rotate: Float = 0.0f,
            var pivotX: Float = 0.0f,
            var pivotY: Float = 0.0f,
            var scaleX: Float = 1.0f,
            var scaleY: Float = 1.0f,
            var translationX: Float = 0.0f,
            var translationY: Float = 0.0f,
            var clipPathData: List<PathElement> = EmptyPath,
            var children: MutableList<GroupChild> = mutableListOf()
        )

        /**
         * Holds the open groups with the innermost last; rootGroup is placed at index 0 by init,
         * and build never pops it.
         */
        private val groupStack = ArrayList<GroupNode>()
        private var rootGroup = GroupNode()
        /**
         * Set by build, and checked by ensureNotConsumed at the start of every public builder
         * method.
         */
        private var consumed = false

        init {
            groupStack.addLastAny(rootGroup)
        }

        fun addGroup(
            name: String = "",
            rotate: Float = 0.0f,
            pivotX: Float = 0.0f,
            pivotY: Float = 0.0f,
            scaleX: Float = 1.0f,
            scaleY: Float = 1.0f,
            translationX: Float = 0.0f,
            translationY: Float = 0.0f,
            clipPathData: List<PathElement> = EmptyPath
        ): Builder {
            ensureNotConsumed()
            groupStack.addLastAny(
                GroupNode(
                    name,
                    rotate,
                    pivotX,
                    pivotY,
                    scaleX,
                    scaleY,
                    translationX,
                    translationY,
                    clipPathData
                )
            )
            return this
        }

        fun addPath(
            pathData: List<PathElement>,
            pathFillType: Int = DefaultFillType,
            name: String = "",
            fill: BrushValue? = null,
            fillAlpha: Float = 1.0f,
            stroke: BrushValue? = null,
            strokeAlpha: Float = 1.0f,
            strokeLineWidth: Float = 0.0f,
            strokeLineCap: Int = DefaultStrokeLineCap,
            strokeLineJoin: Int = DefaultStrokeLineJoin,
            strokeLineMiter: Float = 4.0f,
            trimPathStart: Float = 0.0f,
            trimPathEnd: Float = 1.0f,
            trimPathOffset: Float = 0.0f
        ): Builder {
            ensureNotConsumed()
            // Paths go into whichever group is currently open, so the nesting follows the order of
            // the addGroup and popGroup calls.
            val currentGroup = peekGroup()
            currentGroup.children.add(
                PathNode(
                    name = name,
                    pathData = pathData,
                    pathFillType = pathFillType,
                    fill = fill,
                    fillAlpha = fillAlpha,
                    stroke = stroke,
                    strokeAlpha = strokeAlpha,
                    strokeLineWidth = strokeLineWidth,
                    strokeLineCap = strokeLineCap,
                    strokeLineJoin = strokeLineJoin,
                    strokeLineMiter = strokeLineMiter,
                    trimPathStart = trimPathStart,
                    trimPathEnd = trimPathEnd,
                    trimPathOffset = trimPathOffset
                )
            )
            return this
        }

        private fun buildNode(group: GroupNode) = VectorNode(
            group.name,
            group.rotate,
            group.pivotX,
            group.pivotY,
            group.scaleX,
            group.scaleY,
            group.translationX,
            group.translationY,
            group.clipPathData,
            group.children
        )

        fun build(): ImageVector {
            ensureNotConsumed()
            // Closes any groups the caller left open, innermost first, so each one is attached to
            // its parent. For example, after addGroup(a), addGroup(b) and addPath(p), the loop
            // pops b into a and then a into the root, leaving p two levels down.
            while (groupStack.size > 1) {
                popGroup()
            }
            val imageVector = ImageVector(
                name = name,
                defaultWidth = defaultWidth,
                defaultHeight = defaultHeight,
                viewportWidth = viewportWidth,
                viewportHeight = viewportHeight,
                root = buildNode(rootGroup),
                tintColor = tintColor,
                tintBlendMode = tintBlendMode,
                autoMirror = autoMirror
            )
            // Set only after the ImageVector is created, so a failure in the constructor leaves
            // the builder usable.
            consumed = true
            return imageVector
        }

        fun popGroup(): Builder {
            ensureNotConsumed()
            // The stack must hold at least two groups here, so that a parent remains to receive
            // the built child.
            val child = groupStack.removeLastAny() as GroupNode
            val newTop = peekGroup()
            newTop.children.add(buildNode(child))
            return this
        }

        private fun ensureNotConsumed() {
            if (consumed) {
                throw IllegalStateException(
                    "ImageVector.Builder is single use, create a new instance to create a new ImageVector"
                )
            }
        }

        private fun peekGroup(): GroupNode {
            return groupStack.getLastAny() as GroupNode
        }
    }
}
