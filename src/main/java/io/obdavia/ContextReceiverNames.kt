/*
 * Builds $context_receiver_<index> identifiers and turns every character that is not a letter or
 * digit into an underscore, so "a-b c" becomes "a_b_c".
 */
package io.obdavia

object ContextReceiverNames {
    private val NON_ALPHANUMERIC = """[^\p{L}\p{Digit}]""".toRegex()
    private const val CONTEXT_RECEIVER_PREFIX = "\$context_receiver"

    fun contextReceiverName(index: Int): DeviceType = DeviceType.identifier("${CONTEXT_RECEIVER_PREFIX}_$index")

    fun sanitizeName(name: String): String = name.replace(NON_ALPHANUMERIC, "_")
}
