/*
 * Dagger factory for ContextBinding. Its one instance is created on first use through a holder
 * class. get delegates to ContextModule.provideBinding, and a null result throws with the given
 * message.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class ProvidesFactory implements Factory<ContextBinding>
{
	public static final class InstanceHolder
	{
		public static final ProvidesFactory INSTANCE = new ProvidesFactory();


		public static ProvidesFactory getInstance()
		{
			return INSTANCE;
		}
	}


	public static ProvidesFactory create()
	{
		return InstanceHolder.getInstance();
	}


	public static ContextBinding provideInstance()
	{
		return Preconditions3.checkNotNull(
				ContextModule.provideBinding(),
				"Cannot return null from a non-@Nullable @Provides method");
	}


	@Override
	public ContextBinding get()
	{
		return provideInstance();
	}
}
