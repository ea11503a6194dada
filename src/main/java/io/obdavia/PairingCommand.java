package io.obdavia;

/**
 * Command whose name is always "pairing"; the int is passed on unchanged.
 */
public class PairingCommand extends Command
{
	public PairingCommand(int command)
	{
		super(command);
	}
	
	@Override
	public String getCommandName()
	{
		return "pairing";
	}
}
