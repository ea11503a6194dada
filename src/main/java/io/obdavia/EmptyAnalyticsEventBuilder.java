/*
 * AnalyticsEventBuilder subclass that adds no members of its own.
 */
package io.obdavia;

public class EmptyAnalyticsEventBuilder extends AnalyticsEventBuilder {}
