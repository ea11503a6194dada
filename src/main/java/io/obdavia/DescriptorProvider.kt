/*
 * Declares one read-only property through which implementers expose a DeviceConnection.
 */
package io.obdavia

public interface DescriptorProvider {
    public val descriptor: io.obdavia.DeviceConnection
}
