/*
 * Final subclass of AppBase that adds or overrides nothing.
 */
package io.obdavia;

public final class DefaultAppBase extends AppBase {
}
