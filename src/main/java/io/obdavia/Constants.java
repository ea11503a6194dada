/*
 * Empty final holder class that declares no constants or members.
 */
package io.obdavia;

public final class Constants {}
