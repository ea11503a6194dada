/*
 * Plain mutable holder for a start time, end time and duration; nothing keeps the three
 * consistent.
 */
package io.obdavia;

public class Timestamps {
  public long startTime;
  public long endTime;
  public long duration;
}
