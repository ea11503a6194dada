package io.obdavia

/** The name some screens use for [LiveEvent]. */
open class SingleLiveEvent<T> : LiveEvent<T>()
