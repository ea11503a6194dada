package io.obdavia

/** The name the Kotlin screens use for [TitleHost]. */
typealias TitleSetter = TitleHost
