/*
 * Three priority levels; their ordinals follow declaration order: DEFAULT, VERY_LOW, HIGHEST.
 */
package io.obdavia;

public enum Priority {
  DEFAULT,
  VERY_LOW,
  HIGHEST,
}
