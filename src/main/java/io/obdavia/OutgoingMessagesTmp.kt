package io.obdavia
object OutgoingMessages { class M(val requestTopic: TimeoutItem, val responseTopic: ConnectionHandler, val payload: ByteArray); fun createMessage(o: Any): M? = null }
