package io.obdavia

/**
 * Singleton object that holds a boolean [Lazy2] whose default value is false.
 */
object FlagHolder {
    /** Boolean [Lazy2] with the default value false */
    val instance: Lazy2<Boolean> = LazyKt2.withDefault { false }
}
