/*
 * Secure command that carries a keypad id and an authorization entry in mutable fields with plain
 * accessors; fields that are never set stay 0 and null.
 */
package io.obdavia;

import io.obdavia.core.communication.result.KeypadAuthEntry;

public class KeypadAuthMessage extends SecureCommand
{
	public int keypadId;
	public KeypadAuthEntry keypadAuthEntry;

	public KeypadAuthMessage(int szlId)
	{
		super(szlId);
	}

	public KeypadAuthEntry getKeypadAuthEntry()
	{
		return keypadAuthEntry;
	}

	public int getKeypadId()
	{
		return keypadId;
	}

	public void setKeypadAuthEntry(KeypadAuthEntry keypadAuthEntry)
	{
		this.keypadAuthEntry = keypadAuthEntry;
	}

	public void setKeypadId(int keypadId)
	{
		this.keypadId = keypadId;
	}
}
