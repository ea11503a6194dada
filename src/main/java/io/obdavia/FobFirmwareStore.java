package io.obdavia;

import io.obdavia.data.Firmware;

/**
 * Holds what the fob's firmware screens share: the firmware offered for the fob and the fob itself.
 */
public interface FobFirmwareStore {

    Firmware getFirmwareFile();

    CommunicationHelper getDevice();
}
