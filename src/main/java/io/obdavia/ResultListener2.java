package io.obdavia;

/**
 * Interface that extends PackageFragment and declares no members of its own.
 */
public interface ResultListener2 extends PackageFragment {
}
