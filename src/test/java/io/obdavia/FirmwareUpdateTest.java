package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Firmware update: the device's firmware state (read from the stand-in's lock) says its version, where a transfer
 * resumes and how large a packet may be; the image is cut into MTU-sized packets behind the command id and the chunk
 * index.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private static byte[] image(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) i;
        }
        return data;
    }

    @Test
    public void packetizesOneChunkPerPacketAtTheSmallestMtu() {
        PacketizedTransfer transfer = new PacketizedTransfer((short) 0x0042);
        transfer.packetize(image(64), 0, (short) 23, new PacketizedTransfer.TransferParameters(
                PacketizedTransfer.OffsetFormat.OFFSET_16_BYTE_PACKETS, PacketizedTransfer.PacketIndexSize.PACKET_INDEX_SIZE_2));

        assertEquals(4, transfer.getBlockCount());
        for (int index = 0; index < 4; index++) {
            ByteBuffer packet = ByteBuffer.wrap(transfer.nextPacket()).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(20, packet.capacity());
            assertEquals(0x0042, packet.getShort());
            assertEquals(index, packet.getShort());
            byte[] chunk = new byte[16];
            packet.get(chunk);
            assertArrayEquals(java.util.Arrays.copyOfRange(image(64), index * 16, index * 16 + 16), chunk);
        }
        assertNull(transfer.nextPacket());
    }

    @Test
    public void resumesFromA64ByteOffsetWithAFourByteIndex() {
        PacketizedTransfer transfer = new PacketizedTransfer((short) 7);
        // 128 bytes are 8 chunks; an offset of one 64-byte block skips the first 4 chunks
        transfer.packetize(image(128), 1, (short) 100, new PacketizedTransfer.TransferParameters(
                PacketizedTransfer.OffsetFormat.OFFSET_64_BYTE_PACKETS, PacketizedTransfer.PacketIndexSize.PACKET_INDEX_SIZE_4));

        ByteBuffer packet = ByteBuffer.wrap(transfer.nextPacket()).order(ByteOrder.LITTLE_ENDIAN);
        // (100 - 5 - 4) / 16 = 5 chunks fit, 4 are left after the offset
        assertEquals(2 + 4 + 4 * 16, packet.capacity());
        assertEquals(7, packet.getShort());
        assertEquals(4, packet.getInt());
        assertEquals(64, packet.get());
        assertNull(transfer.nextPacket());
        assertEquals(8, transfer.getTotalPacketCount());
    }

    @Test
    public void theLocksFirmwareStateGivesItsVersionAndMtu() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.firmwareVersion = "3.2.1";
        Authorization lock = PairedSmartLock.pairAndStore(device);
        KeyturnerService locks = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();

        FirmwareStatus status = PairedSmartLock.await(locks.readFirmwareStatus(lock, false));
        assertArrayEquals(new short[] {3, 2, 1}, status.getCurrentVersion());
        assertEquals(0, status.getReceivedOffset());
        assertEquals(Short.valueOf((short) 185), status.getMtuSize());
    }
}
