/*
 * A state holder whose only behavior of its own is a fixed string form.
 */
package io.obdavia

class DefaultFontFamily : BaseStateHolder() {
    override fun toString(): String {
        return "FontFamily.Default"
    }
}
