/*
 * Turns raw BLE advertisement records into beacon scan events. onScanResult drops records that
 * fail isValidScanRecord, then tries two layouts. When the first 25 bytes equal the lock-control
 * manufacturer prefix, helper extractors return the id and battery level. Otherwise, for the
 * layout that isAlternativeAdvertisement accepts, the id is parsed from eight hex characters at
 * offset 38 and battery level stays -1. An event is delivered only when an id was found.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

@SuppressLint("MissingPermission")
public class NukiScanCallback extends BaseScanCallback
{
	public static final Logger LOG = TaggedLogger.getLogger(NukiScanCallback.class, "scanner");


	public NukiScanCallback(ScanManager.Listener builder)
	{
		super(builder);
	}


	@Override
	public void onScanResult(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord)
	{
		if(!isValidScanRecord(scanRecord))
		{
			return;
		}

		int nukiId = -1;
		byte batteryLevel = -1;

		// copyOf pads a record shorter than 25 bytes with zeros instead of throwing.
		byte[] search = Arrays.copyOf(scanRecord, 25);
		if(Arrays.equals(BleConstants.LockControlUuids.lockControlManufacturerBytes, search))
		{
			nukiId = extractNukiId(scanRecord);
			batteryLevel = extractBatteryLevel(scanRecord);
		}
		else if(isAlternativeAdvertisement(scanRecord))
		{
			try
			{
				byte[] rawNukiID = new byte[8];
				ByteBuffer bb = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
				bb.position(38);
				bb.get(rawNukiID);
				// The eight ASCII characters are read as base 16, so "0000002A" gives 42; bad
				// characters or a short record are caught below and leave nukiId at -1.
				nukiId = Integer.parseInt(new String(rawNukiID), 16);
			}
			catch(Exception e)
			{
				LOG.error("failed to extract nuki id from alternative advertisement", e);
			}
		}

		if(nukiId != -1)
		{
			deliverResult(new BeaconScanEvent(nukiId, bluetoothDevice.getName(), bluetoothDevice.getAddress(), rssi, batteryLevel));
		}
	}


	public final boolean isAlternativeAdvertisement(byte[] data)
	{
		ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		byte len1 = bb.get();
		byte len2 = bb.get();
		if(len1 != 0x02 || len2 != 0x01)
		{
			return false;
		}

		byte flags = bb.get();
		byte len3 = bb.get();
		byte type = bb.get();
		short manufacturerId = bb.getShort();
		// The manufacturer id 0x004C is read as a little-endian short.
		if(len3 != 0x16 || type != (byte)0xFF || manufacturerId != 0x004C)
		{
			return false;
		}

		byte byte1 = bb.get();
		byte byte2 = bb.get();
		if(byte1 != 0x06 || byte2 != 0x31)
		{
			return false;
		}

		try
		{
			// The byte at offset 21 is signed, so 0x80 to 0xFF count as negative and fail the
			// at-least-2 test.
			bb.position(21);
			if(bb.get() < 0x02)
			{
				return false;
			}
		}
		catch(BufferUnderflowException | IllegalArgumentException e)
		{
			return false;
		}
		return true;
	}
}
