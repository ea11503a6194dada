/*
 * Pairs a nested scroll connection with its dispatcher in a ConnectionNode, returned as a
 * NodeHolder.
 */
package io.obdavia

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

public fun createConnection(connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher): NodeHolder {
  return ConnectionNode(connection, dispatcher)
}
