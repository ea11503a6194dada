/*
 * Reassembles BLE data chunks in a 512-byte little-endian buffer and passes each whole frame to
 * subclass callbacks. A frame is a 24-byte header, a 4-byte auth id and a 2-byte payload length,
 * followed by that many payload bytes. In normal mode the payload is decrypted with the key and
 * header and its trailing 16-bit CRC is checked. The inner auth id, command id and payload then go
 * to onMessage, and failures go to onAuthMismatch or onDecryptFailed. In partial mode the raw
 * frame bytes are passed on undecrypted once the length matches.
 */
package io.obdavia;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.apache.log4j.Logger;

public abstract class EncryptedMessageReader extends CharacteristicIndication
{
    public final static Logger log = Logger.getLogger(EncryptedMessageReader.class);

    /**
     * Accumulates the current frame; its position is the number of bytes received so far and goes
     * back to 0 once a frame is handled or dropped.
     */
    public final ByteBuffer inBuffer = ByteBuffer.allocate(512);
    /**
     * In partial mode, receives the same chunks as inBuffer; its backing array is what onMessage
     * gets.
     */
    public final ByteBuffer partialBuffer = ByteBuffer.allocate(512);

    public byte[] key = null;
    /**
     * Expected auth id, compared with the clear-text id unless the characteristic is on a
     * maintenance service.
     */
    public int authId;
    public boolean partialMode = false;
    public CryptoOperations cipher;

    public EncryptedMessageReader(UUID service, UUID characteristic, byte[] key, int authId)
    {
        this(service, characteristic, key, authId, false);
    }

    public EncryptedMessageReader(byte[] key, int authId)
    {
        this(null, null, key, authId, false);
    }

    public EncryptedMessageReader(UUID service, UUID characteristic, byte[] key, int authId, boolean partialMode)
    {
        super(service, characteristic);

        inBuffer.order(ByteOrder.LITTLE_ENDIAN);
        partialBuffer.order(ByteOrder.LITTLE_ENDIAN);
        this.key = key;
        this.authId = authId;
        this.partialMode = partialMode;
        // The cipher comes from the AppContext singleton at construction, so AppContext must be
        // ready before any reader is created.
        this.cipher = AppContext.getInstance().getCryptoOperations();
    }

    @Override
    public void onData(byte[] data)
    {
        // A chunk that does not fit in the space left resets the position to 0 and overwrites
        // earlier bytes, so a frame can be assembled only within 512 bytes.
        if (inBuffer.limit() - inBuffer.position() < data.length)
        {
            ((Buffer)inBuffer).rewind();
        }

        // put advances the position, which both handlers read as the byte count.
        inBuffer.put(data);
        if (partialMode)
        {
            handlePartial(data);
        }
        else
        {
            handleComplete();
        }
    }

    /**
     * Mirrors each chunk into partialBuffer and hands over the raw frame once the length in its
     * prefix matches the bytes received.
     */
    public final void handlePartial(byte[] data)
    {
        // partialBuffer wraps to 0 under the same rule as inBuffer, so the two stay aligned.
        if (partialBuffer.limit() - partialBuffer.position() < data.length)
        {
            ((Buffer)partialBuffer).rewind();
        }

        if (EncryptedMessageReader.log.isDebugEnabled())
        {
            EncryptedMessageReader.log.debug("received partial KT response");
        }
        partialBuffer.put(data);

        // wait until more than the trailing 16 bit checksum has arrived
        int dataLength = inBuffer.position();
        if (dataLength < 2 + 2 + 1)
        {
            return;
        }

        ((Buffer)partialBuffer).rewind();
        byte[] received = new byte[dataLength - 2];
        // Reading dataLength-2 bytes and then a short leaves partialBuffer's position at
        // dataLength again, so later chunks still append in place.
        partialBuffer.get(received, 0, received.length);
        int checksum = partialBuffer.getShort();

        // full response received?
        if (dataLength >= 55)
        {
            ((Buffer)inBuffer).rewind();
            // The prefix read below is 24+4+2 = 30 bytes, so the 55-byte gate also requires at
            // least 25 bytes after it.
            byte[] header = new byte[24];
            inBuffer.get(header, 0, header.length);

            int echoedAuthId = inBuffer.getInt();
            short currentPayloadLength = inBuffer.getShort();

            // Example: 60 bytes received after the 30-byte prefix gives 60-30 = 30, which matches
            // a length field of 30.
            int remaining = dataLength - inBuffer.position();

            // On a mismatch, inBuffer's position is restored to dataLength so that the next chunk
            // appends to the frame.
            if (remaining == currentPayloadLength)
            {
                if (EncryptedMessageReader.log.isDebugEnabled())
                {
                    EncryptedMessageReader.log.debug("received full KT response");
                }

                byte[] backingData = partialBuffer.array();
                // The copy is the raw frame including header, auth id and length; both buffers are
                // then cleared for the next frame.
                byte[] messageData = Arrays.copyOfRange(backingData, 0, dataLength);

                ((Buffer)partialBuffer).clear();
                ((Buffer)inBuffer).clear();

                // call implementing subclass
                onMessage((short)-256, messageData, echoedAuthId);
                return;
            }

            ((Buffer)inBuffer).position(dataLength);
        }
    }

    public final void handleComplete()
    {
        // Bytes received so far; below 55 the method returns and the position is left alone so
        // that more data can arrive.
        int dataLength = inBuffer.position();

        // full response received?
        if (dataLength >= 55)
        {
            // rewind so we can consume the length
            ((Buffer)inBuffer).rewind();

            byte[] header = new byte[24];
            inBuffer.get(header, 0, header.length);

            int echoedAuthId = inBuffer.getInt();
            short currentPayloadLength = inBuffer.getShort();

            // The clear-text auth id is checked only when the characteristic is not on one of the
            // three maintenance services.
            if (uuid != BleUuids.BridgeUuids.MAINTENANCE_SERVICE && uuid != BleUuids.FobUuids.MAINTENANCE_SERVICE && uuid != BleUuids.GdioUuids.MAINTENANCE_SERVICE && echoedAuthId != authId)
            {
                log.warn(String.format(Locale.ENGLISH, "auth ids did mismatch, got %X but expected %X on characteristic %s", echoedAuthId, authId, characteristic));
                if (inBuffer.hasArray())
                {
                    log.warn("buffer: " + VersionFormatter.toHexString(inBuffer.array()));
                }
                // The frame is dropped by resetting inBuffer to position 0 after the callback.
                onAuthMismatch();
                ((Buffer)inBuffer).rewind();
                return;
            }

            // Counts the bytes after the 30-byte prefix; the frame is processed only when this
            // equals the length field exactly.
            int remaining = dataLength - inBuffer.position();

            // do we have the full message yet?
            if (remaining == currentPayloadLength)
            {
                byte[] encryptedData = new byte[currentPayloadLength];
                inBuffer.get(encryptedData);

                ByteBuffer decryptedBuffer = null;
                try
                {
                    // The 24-byte header is passed to decrypt along with the key and the
                    // ciphertext.
                    byte[] decryptedMessage = cipher.decrypt(key, header, encryptedData);
                    decryptedBuffer = ByteBuffer.wrap(decryptedMessage);
                    decryptedBuffer.order(ByteOrder.LITTLE_ENDIAN);
                }
                catch (Exception e)
                {
                    // Any exception from decrypt drops the frame and calls onDecryptFailed;
                    // decryptedBuffer stays null, so the checks below are skipped.
                    EncryptedMessageReader.log.info("failed to decrypt on characteristic " + characteristic);

                    ((Buffer)inBuffer).rewind();

                    // call implementing subclass
                    onDecryptFailed();
                }

                if (decryptedBuffer != null)
                {
                    // A plaintext of fewer than 6 bytes is dropped without any callback.
                    if (decryptedBuffer.limit() < 6)
                    {
                        EncryptedMessageReader.log.info("message too short on characteristic " + characteristic);
                        ((Buffer)inBuffer).rewind();
                    }
                    else
                    {
                        // check the CRC
                        byte[] dataForCrc = new byte[decryptedBuffer.limit() - 2];
                        decryptedBuffer.get(dataForCrc, 0, dataForCrc.length);
                        // The CRC covers everything but the last 2 bytes; for example, a 10-byte
                        // plaintext checks bytes 0-7 against the short in bytes 8-9.
                        int computedCrc = VersionFormatter.computeChecksum(dataForCrc);
                        int receivedCrc = decryptedBuffer.getShort();

                        // On a CRC mismatch the frame is dropped with no callback.
                        if (receivedCrc == computedCrc)
                        {
                            ((Buffer)decryptedBuffer).rewind();

                            // the decrypted auth id must match the one sent in the clear
                            int authId = decryptedBuffer.getInt();

                            if (authId == echoedAuthId)
                            {
                                short commandId = decryptedBuffer.getShort();

                                // The payload lies between the 6-byte auth id and command id and
                                // the 2-byte CRC; for example, a limit of 20 gives 20-6-2 = 12
                                // bytes.
                                byte[] decryptedPayload = new byte[decryptedBuffer.limit() - decryptedBuffer.position() - 2];
                                decryptedBuffer.get(decryptedPayload, 0, decryptedPayload.length);

                                if (EncryptedMessageReader.log.isTraceEnabled())
                                {
                                    log.trace(String.format(Locale.US, "received type 0x%02X with %d bytes of data: %s", commandId, decryptedPayload.length, VersionFormatter.toHexString(decryptedPayload)));
                                }

                                // This path always passes 0 as echoedAuthId.
                                onMessage(commandId, decryptedPayload, 0);
                            }
                            else
                            {
                                EncryptedMessageReader.log.info("authId mismatch on characteristic " + characteristic);

                                onAuthMismatch();
                            }

                            ((Buffer)inBuffer).rewind();
                        }
                        else
                        {
                            ((Buffer)inBuffer).rewind();
                        }
                    }
                }
            }
            else
            {
                // we'll wait for the next BLE packet
                ((Buffer)inBuffer).position(dataLength);
            }
        }
    }

    /**
     * In partial mode, command is -256 and data is the raw frame along with the clear-text auth
     * id; otherwise data is the decrypted payload and the id is 0.
     */
    public abstract void onMessage(short command, byte[] data, int echoedAuthId);
    /**
     * Called when either the clear-text auth id or the decrypted auth id does not match.
     */
    public abstract void onAuthMismatch();
    /**
     * Called when cipher.decrypt throws.
     */
    public abstract void onDecryptFailed();

    public void receive(byte[] data)
    {
        onData(data);
    }
}
