package io.obdavia

/**
 * Generic stack implementation that is based on an arraylist
 *
 * @param [T] stored type
 */
class GenericStack<T> {

    private val items = ArrayList<T>()

    fun clear(){
        items.clear()
    }

    fun size() = items.size

    fun isEmpty() = items.isEmpty()

    fun isNotEmpty() = !isEmpty()

    /**
     * Throws on an empty stack, so check isEmpty first.
     */
    fun last(): T = items[size() - 1]

    fun get(index: Int) = items[index]

    /**
     * Removes and returns the top item, and throws when the stack is empty.
     */
    fun removeLast(): T = items.removeAt(size() - 1)

    /**
     * Add an item on top of the stack
     *
     * @param value item to add
     * @return if item could be added
     */
    fun add(value: T): Boolean {
        return items.add(value)
    }

    /**
     * Copy stack to an array with same order
     *
     * @return stack content as array
     */
    fun toArray(): Array<T> = items.toArray() as Array<T>
}
