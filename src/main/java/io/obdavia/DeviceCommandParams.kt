package io.obdavia

import io.obdavia.core.communication.result.DeviceAuthEntry

// What the requests send that the opener and the door share with the smart lock; the device type (set by the
// endpoint from the authorization) picks the result. The commands stand in CommandTable.

/** Reading a device's debug settings (message 93); the device type (set by the endpoint) picks the result. */
class DebugSettingsRequest(transactionId: Int) : SecureCommand(transactionId)

/** Setting a door's or smart lock's debug settings (command 91, KeyedCommandMessage): activity log debugging on or off, and the security PIN. */
class DebugSettingsParams(transactionId: Int, val activityLogDebug: Boolean, val securityPin: Int) : SecureCommand(transactionId)

/** Adding an authorization to an opener, door or smart lock (an invite, command 11): the entry and the security PIN. */
class AuthorizationInviteParams(transactionId: Int, val entry: DeviceAuthEntry, val securityPin: Int) : SecureCommand(transactionId)
