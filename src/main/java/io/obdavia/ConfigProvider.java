/*
 * Single-method interface through which implementers hand out the AppConfig.
 */
package io.obdavia;

public interface ConfigProvider {

    AppConfig getConfig();
}
