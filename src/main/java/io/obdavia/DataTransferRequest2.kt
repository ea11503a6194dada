/*
 * Carries a data chunk, its offset, MTU size and PIN under a SecureCommand transaction id.
 */
package io.obdavia

public class DataTransferRequest2(
    transactionId: Int,
    public val transferData: kotlin.ByteArray,
    public val transferOffset: Int,
    public val mtuSize: Short,
    public val securityPin: Int,
) : SecureCommand(transactionId)
