/*
 * Each call makes a new SwitchingProvider bound to the outer factory.
 */
package io.obdavia

class ResultFactory(private val outer: ComponentFactory) : Function0<ComponentFactory.SwitchingProvider<*>> {
    override fun invoke(): ComponentFactory.SwitchingProvider<*> {
        return ComponentFactory.SwitchingProvider<Any?>(outer);
    }

}
