/*
 * Operation data whose getMode reports "pairing"; the command int is passed to OperationData
 * unchanged.
 */
package io.obdavia;

public class PairingCommand extends OperationData
{
	public PairingCommand(int command)
	{
		super(command);
	}
	
	@Override
	public String getMode()
	{
		return "pairing";
	}
}
