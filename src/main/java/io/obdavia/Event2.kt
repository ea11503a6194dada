package io.obdavia

/**
 * Wraps a value that a LiveData delivers as an event: the first reader that takes it marks it
 * handled, so a redelivery after a configuration change does not act on it again.
 */
open class Event2<out T>(private val value: T) {

    @get:JvmName("hasBeenHandled")
    var hasBeenHandled = false
        private set

    /** Same as [hasBeenHandled]. */
    val isHandled: Boolean
        get() = hasBeenHandled

    /** Same as [hasBeenHandled]. */
    val isConsumed: Boolean
        get() = hasBeenHandled

    /** The value, read without marking the event handled. */
    @get:JvmName("contentValue")
    val content: T
        get() = value

    fun getContent(): T = value

    /** The value if nobody took it yet (marking it handled), else null. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return value
    }

    @get:JvmName("takeContentIfNotHandled")
    val contentIfNotHandled: T?
        get() = getContentIfNotHandled()

    fun contentIfNotHandled(): T? = getContentIfNotHandled()

    fun content(): T = value

    fun peekContent(): T = value

    /** Takes the value at most once; null when it was taken already. */
    fun consume(): T? = getContentIfNotHandled()

    fun consumeContent(): T? = getContentIfNotHandled()

    /** Marks the event handled without reading it. */
    fun setHandled() {
        hasBeenHandled = true
    }

    override fun toString(): String = "Event2(content=$value, handled=$hasBeenHandled)"
}

/** The name some screens use for [Event2]. */
typealias OneTimeEvent<T> = Event2<T>
