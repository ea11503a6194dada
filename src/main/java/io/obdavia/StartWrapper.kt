/*
 * An InteractionEvent that carries an EmptyKeyEventHandler in its public start property.
 */
package io.obdavia

class StartWrapper(
    val start: EmptyKeyEventHandler,
) : InteractionEvent
