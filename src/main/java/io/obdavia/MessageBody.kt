/*
 * Wraps any value as text, captured once through toString at construction. It also records whether
 * the value is a string, so that toString can print it quoted and escaped.
 */
package io.obdavia

class MessageBody(
    body: Any,
    val isString: Boolean,
    val coerceToInlineType: StructureDescriptor? = null,
) : ContentBase() {

    private val text: String = body.toString()

    init {
        // An inline-type descriptor is accepted only if it is inline; otherwise construction
        // throws IllegalArgumentException.
        require(coerceToInlineType == null || coerceToInlineType.isInline)
    }

    override fun content(): String = text

    /**
     * Equality and the hash use only isString and the text, so coerceToInlineType does not affect
     * them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MessageBody
        if (isString != other.isString) return false
        if (content() != other.content()) return false
        return true
    }

    override fun hashCode(): Int = isString.hashCode() * 31 + content().hashCode()

    override fun toString(): String =
        if (isString) buildString { JsonEscapes.appendQuoted(this, content()) } else content()
}
