/*
 * Gets the device API from the module and passes it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class TransportFactory implements Provider<NukiDeviceApi> {
   public static NukiDeviceApi createConnection(AppSystemModule component, OpenerCommands commands, KeypadRepository<Authorization> repository, FirmwareSource firmwareSource) {
      return Preconditions5.checkProvided(component.provideNukiDeviceApi(commands, repository, firmwareSource));
   }
}
