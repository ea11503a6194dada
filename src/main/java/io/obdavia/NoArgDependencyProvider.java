/*
 * Dagger factory for NoArgDependency whose shared instance sits in a nested holder class, so that
 * instance is created only when getInstance first touches the holder. Each get call still returns
 * a new NoArgDependency.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class NoArgDependencyProvider implements Factory<NoArgDependency> {
	public static final class SingletonHolder {
		public static final NoArgDependencyProvider INSTANCE = new NoArgDependencyProvider();

		public static NoArgDependencyProvider instance() {
			return INSTANCE;
		}
	}

	public static NoArgDependencyProvider getInstance() {
		return SingletonHolder.instance();
	}

	public static NoArgDependency createNoArgDependency() {
		return new NoArgDependency();
	}

	@Override
	public NoArgDependency get() {
		return createNoArgDependency();
	}
}
