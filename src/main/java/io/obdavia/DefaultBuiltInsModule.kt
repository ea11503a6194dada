/*
 * A module named DefaultBuiltIns, shared through a lazily created instance, that calls
 * initialize(false) at construction unless createBuiltIns is false.
 */
package io.obdavia

class DefaultBuiltInsModule @JvmOverloads constructor(createBuiltIns: Boolean = true): ModuleDescriptorBase(
    ModuleName("DefaultBuiltIns")
) {
    companion object {
        val instance: DefaultBuiltInsModule by lazy { DefaultBuiltInsModule() }
    }

    init {
        if (createBuiltIns) {
            initialize(false)
        }
    }
}
