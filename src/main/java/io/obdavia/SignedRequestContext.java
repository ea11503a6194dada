package io.obdavia;

/**
 * Marks a secure operation: its requests are encrypted for the device (BleDeviceConnection), and
 * only such operations may run over the web API or the socket (ApiRequestFactory,
 * SocketMessageFactory).
 */
public interface SignedRequestContext {
}
