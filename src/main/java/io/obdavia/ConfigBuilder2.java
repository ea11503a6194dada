/*
 * Collects connection settings, with defaults for protocol and mode. build then reads the device
 * source and creates a ConnectionConfig from them.
 */
package io.obdavia;

public class ConfigBuilder2 {

    public final DeviceSource2 device;
    public ProtocolMode protocol = ConnectionConfig.DEFAULT_PROTOCOL;
    public AuthData security;
    public ConnectionModeType connectionMode = ConnectionModeType.DEFAULT;

    public ConfigBuilder2(DeviceSource2 device){
        this.device = device;
    }

    /**
     * security stays null unless it is assigned first.
     */
    public ConnectionConfig build(){
        return new ConnectionConfig(device.get(), protocol, security, connectionMode);
    }

}
