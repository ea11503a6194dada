/*
 * Callback that receives one result, with an optional no-op start hook.
 */
package io.obdavia;

public abstract class ResultCallback7<S>
{
	public abstract void onResult(S result);

	public void onStart()
	{
	}
}
