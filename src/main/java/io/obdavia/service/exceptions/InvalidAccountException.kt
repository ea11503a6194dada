package io.obdavia.service.exceptions

/**
 * ServiceException subtype that marks an invalid account.
 */
class InvalidAccountException(message: String) : ServiceException()
