package io.obdavia

/** One block of a flow step's content (an image, an animation …), shown in the order given. */
abstract class FlowComponent
