package io.obdavia

/** The name some flows use for [ScreenData], the screen data a flow step shows. */
typealias ScreenData3 = ScreenData
