/*
 * A modifier node that holds three optional animation specs (size fraction, color and alpha) and
 * returns itself as parent data, so the parent layout reads those specs through the getters.
 */
package io.obdavia

import androidx.compose.ui.Modifier

class AnimatedParentDataNode : Modifier.c(), ParentDataProvider {
    @JvmField
    var sizeFraction: ValueSpec<Float>? = null
    @JvmField
    var colorState: ValueSpec<ColorValue>? = null
    @JvmField
    var alphaState: ValueSpec<Float>? = null

    fun getSizeFraction(): ValueSpec<Float>? = this.sizeFraction
    fun getAlphaState(): ValueSpec<Float>? = this.alphaState
    fun getColorState(): ValueSpec<ColorValue>? = this.colorState

    // The node itself serves as the parent data.
    override fun ParentDataScope.modifyParentData(parentData: Any?): Any? {
        return this@AnimatedParentDataNode
    }

}
