package io.obdavia

/**
 * A data transfer operation sent in packets sized to the connection's MTU; BleDeviceHandler reads
 * its mtuSize to size the transfer.
 */
class TransferDataC(transactionId: Int, val mtuSize: Short) : OperationData(transactionId)
