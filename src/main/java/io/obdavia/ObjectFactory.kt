/*
 * Creates a new FactoryProduct on each call.
 */
package io.obdavia

public fun createInstance(): FactoryProduct {
    return FactoryProduct()
}
