/*
 * Turns a firmware image into a queue of outgoing packets, each made of a command id, a start
 * index and as many 16-byte chunks as the MTU allows. packetize fills pendingPackets, nextPacket
 * hands the packets out one at a time, and getProgress reports how far the queue has been drained.
 * packetize must run before getProgress, because blockCount is zero until then.
 */
package io.obdavia

import java.nio.ByteBuffer
import java.nio.ByteOrder

class PacketizedTransfer(val transferCommandId: Short) {
    companion object

    data class TransferParameters(val offsetFormat: OffsetFormat, val packetIndexSize: PacketIndexSize)

    enum class OffsetFormat(val packets: Int) {
        OFFSET_16_BYTE_PACKETS(16),
        OFFSET_64_BYTE_PACKETS(64)
    }

    enum class PacketIndexSize(val size: Int) {
        PACKET_INDEX_SIZE_2(2),
        PACKET_INDEX_SIZE_4(4)
    }

    var totalPacketCount: Int = 0
    var blockCount: Int = 0
    var pendingPackets: ArrayList<ByteArray> = ArrayList()

    /**
     * Takes packets from the front, so they go out in the order packetize built them. Returns null
     * once the queue is empty.
     */
    fun nextPacket(): ByteArray? {
        if (pendingPackets.isNotEmpty()) {
            return pendingPackets.removeAt(0)
        }

        return null
    }

    fun getProgress(): Int {
        // Gives a whole percentage of blocks already taken, for example 5 blocks with 2 still
        // pending gives 60.
        return ((blockCount - pendingPackets.size) * 100) / blockCount
    }

    // Splits the data into 16-byte chunks, skipping those before the offset, and groups
    // as many chunks as fit into one MTU-sized packet behind the command id and the start index.
    fun packetize(otaData: ByteArray, offset: Int, mtuSize: Short, transferParameters: TransferParameters) {
        var offset = offset
        // In the 64-byte format the offset counts 64-byte units, so it is turned into 16-byte
        // chunks: an offset of 3 skips the first 12 chunks.
        if (transferParameters.offsetFormat === OffsetFormat.OFFSET_64_BYTE_PACKETS) {
            offset *= 4
        }

        val otaDataPackets: ArrayList<ByteArray> = ArrayList();

        // Chunks per packet. For an MTU of 247 and a 4-byte index this is (247-5-4)/16 = 14.
        var packetCount = (mtuSize - 5 - transferParameters.packetIndexSize.size) / 16
        require(packetCount > 0) { "MTU $mtuSize is too small to carry a 16-byte chunk" }
        // The count covers the whole image, including skipped chunks: 1000 bytes at 224 bytes per
        // packet gives ceil(4.46) = 5.
        blockCount = Math.ceil(otaData.size / (packetCount * 16.0)).toInt()

        for ((packetIndex, o) in (0 until otaData.size step 16).withIndex()) {
            // the last chunk is filled up with zeros to its 16 bytes
            val slice = java.util.Arrays.copyOfRange(otaData, o, o + 16)
            if (offset == 0 || packetIndex >= offset) {
                otaDataPackets.add(slice)
            }
            totalPacketCount++
        }

        do {
            // The last packet carries only the chunks left over.
            packetCount = kotlin.math.min(packetCount, otaDataPackets.size)
            // This is the index of the first chunk in this packet. With 10 chunks and 6 kept, the
            // first packet starts at 4.
            val baseIndex = totalPacketCount - otaDataPackets.size

            val packet = ByteBuffer
                    .allocate(2 + (packetCount * 16) + transferParameters.packetIndexSize.size)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(transferCommandId)

            when (transferParameters.packetIndexSize) {
                PacketIndexSize.PACKET_INDEX_SIZE_2 -> packet.putShort(baseIndex.toShort())
                PacketIndexSize.PACKET_INDEX_SIZE_4 -> packet.putInt(baseIndex)
            }

            for (i in 0 until packetCount) {
                packet.put(otaDataPackets.removeAt(0))
            }

            pendingPackets.add(packet.array())
        } while (otaDataPackets.isNotEmpty())
    }
}
