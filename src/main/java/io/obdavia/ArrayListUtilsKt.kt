/*
 * Stack-style helpers on ArrayList where peek, pop and push work at the last index. Peek and pop
 * throw IndexOutOfBoundsException on an empty list.
 */
package io.obdavia

public val ArrayList<Any?>.last: Any?
  get() = peek<Any?>()

public fun ArrayList<Any?>.removeLast(): Any? = pop<Any?>()

public fun ArrayList<Any?>.append(element: Any?): Boolean = push<Any?>(element)

public fun <T> ArrayList<T>.peek(): T {
  return get(lastIndex)
}

public fun <T> ArrayList<T>.pop(): T {
  return removeAt(size - 1)
}

public fun <T> ArrayList<T>.push(value: T): Boolean {
  return add(value)
}
