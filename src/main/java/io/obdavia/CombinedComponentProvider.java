/*
 * Builds a new CombinedComponent on every provide call. It asks the first provider for a value,
 * then the second, and casts them to PrimaryDependency and SecondaryDependency, so a value of
 * another type fails with a ClassCastException.
 */
package io.obdavia;

public final class CombinedComponentProvider implements ObjectProvider {

	public final DependencyProvider firstProvider;
	public final DependencyProvider secondProvider;

	public CombinedComponentProvider(
			final DependencyProvider argProviderA,
			final DependencyProvider argProviderB
	) {
		firstProvider = argProviderA;
		secondProvider = argProviderB;
	}

	@Override
	public final Object provide() {
		final DependencyProvider second = secondProvider;
		final Object argValueA = firstProvider.provide();
		final Object argValueB = second.provide();
		final Object argReturn = new CombinedComponent(
				(PrimaryDependency)argValueA,
				(SecondaryDependency)argValueB);
		return argReturn;
	}
}
