/*
 * A single setting mode titled by a text resource; it equals only itself and has a fixed hash
 * code.
 */
package io.obdavia

object PerformanceEnergyMode : DeviceSettingMode(titleResourceId = TextResource(ResourceIds14.performanceEnergyLabel)) {
    override fun equals(other: Any?): Boolean = other is PerformanceEnergyMode
    override fun hashCode(): Int = -1991656600

    override fun toString(): String {
        return "PerformanceEnergyMode"
    }
}
