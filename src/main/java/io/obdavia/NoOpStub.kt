/*
 * Declares an empty class with no members or behaviour.
 */
package io.obdavia

class NoOpStub
