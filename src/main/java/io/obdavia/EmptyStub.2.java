package io.obdavia;

/**
 * Only a no-argument constructor; instances carry no state at all.
 */
public class EmptyStub
{
	/**
	 * Default constructor.
	 */ 
	public EmptyStub()
	{
	}
}
