/*
 * Wraps a SlotTable, keeping the reference visible only inside this module.
 */
package io.obdavia

class SlotTableHolder(
    internal val slotTable: SlotTable
)
