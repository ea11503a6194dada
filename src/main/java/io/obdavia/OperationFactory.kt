package io.obdavia

/**
 * Builds the operation that carries out a piece of operation data (OperationDataMapper picks it by the data's type).
 */
interface OperationFactory {

    fun createOperation(operationData: OperationData): Operation
}
