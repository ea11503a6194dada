package io.obdavia

public class LazyElementReader(descriptor: hs3) {
    private var present = false
    private val cache: kK0 = kK0(descriptor, ::readIfAbsent)

    public fun isPresent(): Boolean = present

    public fun readAt(index: Int): Unit {
        cache.a(index)
    }

    public fun size(): Int = cache.d()

    // The outcome is kept so that isPresent() reports it for the last checked element.
    private fun readIfAbsent(descriptor: hs3, index: Int): Boolean {
        // An element counts as present only when i() is false and g(index).b() is true.
        val result = !descriptor.i(index) && descriptor.g(index).b()
        present = result
        return result
    }
}
