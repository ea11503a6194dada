/*
 * Receives BLE status codes and command payloads with their length, channel and option values.
 */
package io.obdavia;

public interface BleCommandListener {
    void onStatus(int status);

    void onCommandData(short command, byte[] payload, int length, int channel, int option);
}
