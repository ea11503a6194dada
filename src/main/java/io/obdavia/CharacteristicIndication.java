package io.obdavia;

import java.util.UUID;

/**
 * An indication registered on one characteristic of one BLE service: the connection hands every
 * value the device indicates on it to onData.
 */
public abstract class CharacteristicIndication
{
    /** The service the characteristic belongs to. */
    public final UUID uuid;
    public final UUID characteristic;

    public CharacteristicIndication(UUID service, UUID characteristic)
    {
        this.uuid = service;
        this.characteristic = characteristic;
    }

    public UUID getService()
    {
        return uuid;
    }

    public UUID getCharacteristic()
    {
        return characteristic;
    }

    public abstract void onData(byte[] data);
}
