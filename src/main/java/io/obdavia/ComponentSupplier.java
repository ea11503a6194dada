/*
 * Single-method interface that returns a ConfigProvider from getComponent().
 */
package io.obdavia;

public interface ComponentSupplier {
    ConfigProvider getComponent();
}
