/*
 * Empty abstract base class that declares no members or behavior.
 */
package io.obdavia

internal abstract class ComposeBase
