/*
 * Plain Exception subclass that carries only the message passed in.
 */
package io.obdavia.secure_pairing

class AlreadyAddedException(message: String) : Exception(message)
