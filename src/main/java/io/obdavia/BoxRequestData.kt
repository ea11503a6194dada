package io.obdavia

import io.obdavia.core.communication.result.box.BoxAuthEntry

// What the box's requests send. The box is reached over the devices' web API (NukiApi) alone: the endpoint sends
// each as a web API operation (type 2); the security PIN is the box's admin PIN there.

/** Adding a box user: the entry (with the invited e-mail address; without one, a fob's), the security PIN and the box's name. */
class BoxAuthorizationData(transactionId: Int, val entry: BoxAuthEntry, val securityPin: Int, val boxName: String?) : SecureCommand(transactionId)

/** Removing a box user by the id the web API gives its authorization, with the security PIN. */
class BoxAuthorizationRemoval(transactionId: Int, val id: String, val securityPin: Int) : SecureCommand(transactionId)

/** Writing the box's config: the name and place the authorization holds, with the security PIN. */
class BoxConfigData(transactionId: Int, val name: String?, val latitude: Float, val longitude: Float, val securityPin: Int) :
    SecureCommand(transactionId)

/** Reading the box's config. */
class BoxConfigRequest(transactionId: Int) : SecureCommand(transactionId)

/** Reading the box's activity log: the entries older than the one of startId (null: from the newest), at most count, with the security PIN. */
class BoxLogEntriesData(transactionId: Int, val startId: String?, val count: Int, val securityPin: Int) : SecureCommand(transactionId)

/** Reading the box's users (AuthorizationEntriesTask) with the security PIN; the id names the box. */
class KeyTurnerDevice(transactionId: Int, val pin: Int) : SecureCommand(transactionId) {
    fun getId(): Int = nukiId
}
