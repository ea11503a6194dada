package io.obdavia

/** The name the US mounting steps use for a [FlowComponent]. */
typealias ContentComponent = FlowComponent
