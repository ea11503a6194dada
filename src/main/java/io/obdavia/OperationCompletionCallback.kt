/*
 * Declares callbacks for an operation's result and for its failure with a reason text.
 */
package io.obdavia

import io.obdavia.core.communication.result.Result

interface OperationCompletionCallback {

    fun handleResult(operation: Operation, result: Result): Boolean

    fun reportFailure(operation: Operation, reason: String)

}
