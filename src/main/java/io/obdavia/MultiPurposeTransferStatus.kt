package io.obdavia

import io.obdavia.core.communication.operation.keyturner.dac.transfer_status.SmartLockReadMultiPurposeTransferStatusResult

/** The smart lock's multi-purpose transfer status, as ReadMultiPurposeTransferStatusOperation reads it. */
typealias MultiPurposeTransferStatus = SmartLockReadMultiPurposeTransferStatusResult
