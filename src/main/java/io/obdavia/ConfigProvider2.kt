/*
 * Declares a source returning a locale code and a name.
 */
package io.obdavia

interface ConfigProvider2 : ConfigBase {
    fun getConfig() : LocaleCode
    fun getName() : Name
}
