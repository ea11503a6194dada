/*
 * Plain holder for a packet's timestamp, data, key and sequence, with public fields and no checks.
 */
package io.obdavia;

public class RawPacket
{
	public long timestamp;
	public byte[] data;
	public byte[] key;
	public long sequence;
}
