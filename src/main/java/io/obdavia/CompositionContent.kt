/*
 * Bundles content, parameter, composition, slot table, anchor, locals and a replaceable
 * invalidation list.
 */
package io.obdavia

class CompositionContent(
    val content: Zj2<Any?>,
    val parameter: Any?,
    val composition: WX,
    val slotTable: SlotTable,
    val anchor: Anchor,
    var invalidations: List<HS2<O83, Any?>?>?,
    val locals: CV2,
)
