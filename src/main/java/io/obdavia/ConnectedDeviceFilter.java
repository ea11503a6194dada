/*
 * Scan filter that is always enabled and accepts only NukiScanResult items whose isPairing() is
 * true.
 */
package io.obdavia;

public class ConnectedDeviceFilter extends BaseFilter
{
	@Override
	public boolean accepts(BleDeviceBase item)
	{
		return item instanceof NukiScanResult && ((NukiScanResult)item).isPairing();
	}


	@Override
	public boolean isEnabled()
	{
		return true;
	}


	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{}";
	}
}
