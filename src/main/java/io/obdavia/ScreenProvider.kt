/*
 * Getters for the services, device API and two dispatchers, all from one provider.
 */
package io.obdavia

interface ScreenProvider {
    fun getPrimaryModel(): BoxService
    fun getSecondaryModel(): KeyturnerService
    fun getController(): DoorService
    fun getRouter(): NukiDeviceApi
    fun getFirstSource(): Dispatcher
    fun getSecondSource(): Dispatcher
}
