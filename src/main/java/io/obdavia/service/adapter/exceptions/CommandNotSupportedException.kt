/*
 * ResultException subtype carrying the Result for an unsupported command.
 */
package io.obdavia.service.adapter.exceptions

import io.obdavia.core.communication.result.Result

class CommandNotSupportedException(result: Result) : ResultException(result)
