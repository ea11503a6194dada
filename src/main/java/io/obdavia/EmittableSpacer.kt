/*
 * ValueHolder4 whose value starts as SettingsBuilder.Companion.
 */
package io.obdavia

public class EmittableSpacer : ValueHolder4 {
    public override var value: SettingsBuilder = SettingsBuilder.Companion

    /**
     * Builds a new EmittableSpacer and assigns it this instance's value, so both hold the same
     * value object.
     */
    public override fun copy(): ValueHolder4 {
        val nk: ValueHolder4 = EmittableSpacer()
        nk.value = value
        return nk
    }


    public override fun toString(): String = "EmittableSpacer(modifier=" + value + ')'
}
