/*
 * Contract for recording a set of slot ids and deciding whether one slot id may reuse another.
 * SlotIdCollection wraps a mutable set, by default a LinkedHashSet that keeps insertion order and
 * drops duplicates. It exposes that set as a read-only Collection plus explicit add, remove and
 * bulk-edit methods.
 */
package io.obdavia

interface SlotRegistry {
    fun recordSlotIds(slotIds: SlotIdCollection?)
    fun canReuse(slotId: Any?, reusableSlotId: Any?): Boolean
     // Read-only view for callers; mutation goes through the explicit methods below
     class SlotIdCollection(private val slots: MutableSet<Any?> = LinkedHashSet()) : Collection<Any?> {

        override val size: Int
            get() = slots.size

        override fun contains(element: Any?): Boolean {
            return slots.contains(element)
        }
        override fun containsAll(elements: Collection<Any?>): Boolean {
            return slots.containsAll(elements)
        }
        override fun isEmpty(): Boolean {
            return slots.isEmpty()
        }
        /**
         * Returns the set's own iterator, so calling remove on it changes the underlying set.
         */
        override fun iterator(): MutableIterator<Any?> {
            return slots.iterator()
        }
        fun add(slotId: Any?): Boolean {
            return addSlot(slotId)
        }
        /**
         * Returns false when the id is already present.
         */
        fun addSlot(slotId: Any?): Boolean {
            return slots.add(slotId)
        }
        fun clear() {
            slots.clear()
        }
        fun remove(element: Any?): Boolean {
            return slots.remove(element)
        }
        fun removeAll(elements: Collection<Any?>): Boolean {
            return slots.removeAll(elements)
        }
        fun retainAll(elements: Collection<Any?>): Boolean {
            return slots.retainAll(elements)
        }
    }

}
