/*
 * Copies id, type, status and payload from a MessageData into a new Message.
 */
package io.obdavia

fun MessageData.toMessage(): Message {
    val message = Message()
    message.setId(getId())
    message.setType(getType())
    message.setStatus(getStatus())
    message.setPayload(getPayload())

    return message
}
