package io.obdavia

/**
 * Returns a node that holds both the connection and the dispatcher.
 */
public fun createConnection(connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher): NodeHolder {
  return ConnectionNode(connection, dispatcher)
}
