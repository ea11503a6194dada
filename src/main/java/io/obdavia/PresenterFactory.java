/*
 * Single-method factory that builds a ScreenPresenter from a ScreenHost and a ResultSource.
 */
package io.obdavia;

public interface PresenterFactory {
    ScreenPresenter create(ScreenHost host, ResultSource resultSource);
}
