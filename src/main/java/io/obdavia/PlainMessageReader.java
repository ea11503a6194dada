package io.obdavia;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Reads unencrypted messages: a little-endian command id, the payload and a CRC-16 over both. The
 * BLE packets of one message are collected until the CRC matches; a message that never matches is
 * dropped when the buffer would overflow.
 */
public abstract class PlainMessageReader extends CharacteristicIndication
{
    public final static Logger log = Logger.getLogger(PlainMessageReader.class);

    public final ByteBuffer inBuffer = ByteBuffer.allocate(512);

    public PlainMessageReader(UUID service, UUID characteristic)
    {
        super(service, characteristic);
        inBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void onData(byte[] data)
    {
        if (inBuffer.remaining() < data.length)
        {
            log.info("plain message too long on characteristic " + characteristic);
            ((Buffer) inBuffer).clear();
            onReadFailure();
            return;
        }
        inBuffer.put(data);

        int dataLength = inBuffer.position();
        if (dataLength < 2 + 2)
        {
            return;
        }
        byte[] message = new byte[dataLength];
        ((Buffer) inBuffer).rewind();
        inBuffer.get(message);
        byte[] dataForCrc = new byte[dataLength - 2];
        System.arraycopy(message, 0, dataForCrc, 0, dataForCrc.length);
        short receivedCrc = ByteBuffer.wrap(message, dataLength - 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (receivedCrc != VersionFormatter.computeChecksum(dataForCrc))
        {
            // wait for the next BLE packet of this message
            ((Buffer) inBuffer).position(dataLength);
            return;
        }
        ((Buffer) inBuffer).clear();

        ByteBuffer messageBuffer = ByteBuffer.wrap(dataForCrc).order(ByteOrder.LITTLE_ENDIAN);
        short commandId = messageBuffer.getShort();
        byte[] payload = new byte[messageBuffer.remaining()];
        messageBuffer.get(payload);
        onMessage(commandId, payload);
    }

    /** Reads one complete message (e.g. a socket payload); a wrong CRC or a short one is a read failure. */
    public void read(byte[] message)
    {
        ((Buffer) inBuffer).clear();
        if (message == null || message.length < 2 + 2)
        {
            onReadFailure();
            return;
        }
        onData(message);
        if (inBuffer.position() != 0)
        {
            ((Buffer) inBuffer).clear();
            onReadFailure();
        }
    }

    public abstract void onMessage(short commandId, byte[] data);

    public abstract void onReadFailure();
}
