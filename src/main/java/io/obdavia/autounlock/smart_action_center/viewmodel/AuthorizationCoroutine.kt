/*
 * Holds an integer id and returns it unchanged from a suspend invocation, with no other work.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

class AuthorizationCoroutine(private val id : Int) {
    suspend operator fun invoke() : Int {
        return id
    }
}
