/*
 * A boolean constant typed as the module's built-in boolean type.
 */
package io.obdavia

public class BooleanConstantValue(
    value: Boolean
) : ConstantValue<Boolean>(value) {

    override fun getType(module: ModuleDescriptor): SimpleType {
        return module.builtIns.booleanType
    }

}
