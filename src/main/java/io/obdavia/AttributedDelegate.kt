/*
 * Wraps Credentials with fixed ResolvedAnnotations; withDelegate rewraps a new delegate keeping
 * the same annotations.
 */
package io.obdavia

class AttributedDelegate(delegate: Credentials, private val attributes: ResolvedAnnotations) :
    CredentialsDelegate(delegate) {
    override fun getAttributes() = attributes

    override fun withDelegate(delegate: Credentials) =
        AttributedDelegate(delegate, getAttributes())
}
