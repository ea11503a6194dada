package io.obdavia

/** Asking the door for its signature for the payment check (CommandTable.DOOR_REQUEST_SIGNATURE) with the security PIN. */
class DoorSignatureParams(transactionId: Int, val securityPin: Int) : FixedTypeCommand(transactionId)
